package app.layout

import android.view.View

/** Sets up the views of a float window's layout once it is inflated. */
fun interface LayoutInvoker {
    /**
     * FloatManager calls this once with the content view, before the window is added.
     */
    fun invoke(view: View)
}
