package u0;

import android.os.Handler;
import android.os.Looper;

/** Runs the Hoo SDK's tasks on the main thread. */
public class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        // Always runs later on the main thread, even when called from it.
        handler.post(task);
    }
}
