/*
 * Fades each page as it moves away from the centre of a ViewPager2.
 */
package transformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** 展开：页面并排平移，移出的页面渐隐 */
class SpreadOutTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = 0f
        // Position 0.4 gives alpha 0.8; from ±1 outward alpha stays at 0.5.
        page.alpha = 1f - 0.5f * minOf(1f, kotlin.math.abs(position))
    }
}
