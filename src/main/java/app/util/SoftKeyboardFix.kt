/*
 * Resizes an activity's content view to the area the soft keyboard leaves visible. attach
 * registers a global layout listener on the first child of android.R.id.content, so it must follow
 * setContentView. The first layout records the full height. Later layouts compare the visible
 * bottom with the root height and set the layout params height to shrink or restore the view.
 */
package app.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

class SoftKeyboardFix private constructor(activity: Activity) {

    private val contentView: View
    private val contentLayoutParams: FrameLayout.LayoutParams
    /**
     * Starts at 0, so the first layout triggers an adjustment.
     */
    private var lastVisibleHeight = 0
    private var fullHeight = 0
    private val paddingOffset = 0
    private var firstLayout = true

    init {
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        contentView = content.getChildAt(0)
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            onGlobalLayout()
        }
        contentLayoutParams = contentView.getLayoutParams() as FrameLayout.LayoutParams
    }

    private fun onGlobalLayout() {
        if (firstLayout) {
            fullHeight = contentView.height
            firstLayout = false
        }
        adjustLayout()
    }

    private fun getVisibleBottom(): Int {
        val outRect = Rect()
        // bottom edge of the currently visible window area
        contentView.getWindowVisibleDisplayFrame(outRect)
        return outRect.bottom
    }

    private fun adjustLayout() {
        val currVisibleHeight = getVisibleBottom()
        if (currVisibleHeight != lastVisibleHeight) {
            // Calculate the height to be adjusted
            val rootViewHeight: Int = contentView.getRootView().height
            val keyboardHeight: Int = rootViewHeight - currVisibleHeight
            // The keyboard counts as shown when more than a quarter of the root is hidden. With
            // root 2400 and visible bottom 1500, 900 px are hidden, which exceeds 600, so the
            // height becomes 1500.
            if (keyboardHeight > (rootViewHeight shr 2)) {
                // keyboard pop-up
                contentLayoutParams.height =
                    rootViewHeight - keyboardHeight + paddingOffset
            } else {
                // keyboard hidden: restore the original height
                contentLayoutParams.height = fullHeight
            }
            contentView.requestLayout()
            // Recording the bottom makes the layout pass caused by requestLayout a no-op.
            lastVisibleHeight = currVisibleHeight
        }
    }

    companion object SoftKeyboardFixHelper {
        fun attach(activity: Activity) {
            SoftKeyboardFix(activity)
        }
    }
}
