package touch;

import android.view.MotionEvent;

/** Told of each lift of the finger that LongPressWebView does not hand to a child as a click. */
public interface UpTouchListener {
    /**
     * Receives the up event itself, with the lift's coordinates.
     */
    void onUpTouch(MotionEvent event);
}
