/*
 * Shrinks pages as they move off centre and stacks them by their distance from it.
 */
package transformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** 立体覆盖：离开的页面缩小，进入的页面盖在上面 */
class StereoCoverageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Position 0.5 gives scale 0.9; from ±1 outward the scale stays at 0.8.
        val scale = 1f - 0.2f * minOf(1f, abs(position))
        page.scaleX = scale
        page.scaleY = scale
        // A page nearer the centre gets a higher Z, so it is drawn above one farther out.
        page.translationZ = -abs(position)
    }
}
