/*
 * Clips a view to a rounded rectangle through its outline; a null view or a radius of zero or less
 * leaves the view unchanged.
 */
package app.render

import android.annotation.TargetApi
import android.os.Build
import android.view.View

/**
 * View 圆角削切工具。使用 setOutlineProvider + setClipToOutline。
 */
class RoundCornerHelper {
    companion object {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        fun applyRoundCorners(view: View?, radiusPx: Int) {
            if (view == null) return
            if (radiusPx <= 0) return
            view.outlineProvider = RoundRectOutlineProvider(radiusPx)
            view.clipToOutline = true
        }
    }
}
