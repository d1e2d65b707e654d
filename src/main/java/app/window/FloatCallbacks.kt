/*
 * Keeps one optional callback per float window event. Each onX setter replaces any earlier
 * callback for that event. FloatManager reads the internal fields and does nothing for those left
 * null.
 */
package app.window

import android.view.MotionEvent
import android.view.View

/** What a float window reports, set through FloatWindow.Builder.registerCallback { ... }. */
class FloatCallbacks {
    /**
     * Receives a success flag, an error message on failure, and the content view on success.
     */
    internal var created: ((Boolean, String?, View?) -> Unit)? = null
    internal var shown: ((View) -> Unit)? = null
    internal var hidden: ((View) -> Unit)? = null
    internal var dismissed: (() -> Unit)? = null
    internal var touch: ((View, MotionEvent) -> Unit)? = null
    internal var drag: ((View, MotionEvent) -> Unit)? = null
    /**
     * Called on lift or cancel only when the gesture actually became a drag.
     */
    internal var dragEnd: ((View) -> Unit)? = null

    fun onCreated(action: (isCreated: Boolean, msg: String?, view: View?) -> Unit) { created = action }

    fun onShown(action: (View) -> Unit) { shown = action }

    fun onHidden(action: (View) -> Unit) { hidden = action }

    fun onDismissed(action: () -> Unit) { dismissed = action }

    fun onTouch(action: (View, MotionEvent) -> Unit) { touch = action }

    fun onDrag(action: (View, MotionEvent) -> Unit) { drag = action }

    fun onDragEnd(action: (View) -> Unit) { dragEnd = action }
}
