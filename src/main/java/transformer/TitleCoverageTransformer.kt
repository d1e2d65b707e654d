/*
 * Holds the leaving page in place while the entering page slides over it.
 */
package transformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** 平铺覆盖：离开的页面停在原处，进入的页面盖在它上面 */
class TitleCoverageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Position -0.3 gives translationX 0.3 × width, which cancels the pager's own shift, so
        // the leaving page stays put.
        page.translationX = if (position < 0) -page.width * position else 0f
        // The page nearer the centre gets the higher Z and is drawn on top.
        page.translationZ = -abs(position)
    }
}
