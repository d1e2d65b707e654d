package app.layout

import android.view.View

/** A float window's content given as a view built in code. */
class LayoutBuilder {
    var view: View? = null

    /**
     * view becomes whatever the block leaves in Builder.view, null if it sets nothing.
     */
    fun setup(builder: (Builder) -> Unit) {
        val b = Builder()
        builder(b)
        view = b.view
    }

    class Builder {
        var view: View? = null
    }
}
