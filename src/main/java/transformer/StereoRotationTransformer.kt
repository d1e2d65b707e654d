/*
 * Rotates each page by up to 90 degrees about the edge it shares with its neighbour.
 */
package transformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** 立体旋转：页面绕相邻的边转动 */
class StereoRotationTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // A page left of centre pivots on its right edge and one to the right on its left edge, so
        // both turn about their shared edge.
        page.pivotX = if (position < 0) page.width.toFloat() else 0f
        page.pivotY = page.height / 2f
        // Position -0.5 gives -45 degrees; beyond ±1 the angle stays at ±90, so the page is
        // edge-on.
        page.rotationY = 90f * position.coerceIn(-1f, 1f)
    }
}
