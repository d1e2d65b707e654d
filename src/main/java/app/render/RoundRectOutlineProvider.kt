/*
 * Supplies an outline spanning the view's current width and height, rounded by the fixed radius
 * given at construction.
 */
package app.render

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 圆角 Outline Provider。
 */
class RoundRectOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
    }
}
