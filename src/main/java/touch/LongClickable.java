package touch;

import android.view.View;

/** A native view inside the web view that takes long presses (LongPressWebView finds it under the finger). */
public interface LongClickable {
    /**
     * Same contract as View.OnLongClickListener: true when the press was handled.
     */
    boolean onLongClick(View view);
}
