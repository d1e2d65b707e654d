package geyan

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager

/** Sets the activity's enter and exit animations (0 for none). */
fun setTransition(enterAnim: Int, exitAnim: Int, activity: Activity) {
    // Takes effect only when called right after startActivity or finish.
    activity.overridePendingTransition(enterAnim, exitAnim)
}

/** Hides (true) or shows the status bar. */
fun setFullScreen(fullScreen: Boolean, activity: Activity) {
    if (fullScreen) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    } else {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}

/** Shows the activity as a dialog of the given size and offset, at the bottom or in the centre. */
fun setDialogWindow(activity: Activity, width: Int, height: Int, x: Int, y: Int, isBottom: Boolean, background: Drawable) {
    // Width and height are in pixels or MATCH_PARENT or WRAP_CONTENT; x and y are offsets from the
    // gravity edge.
    activity.window.apply {
        setBackgroundDrawable(background)
        // Assigning attributes back is what makes the window apply the changed values.
        attributes = attributes.also {
            it.width = width
            it.height = height
            it.x = x
            it.y = y
            it.gravity = if (isBottom) Gravity.BOTTOM else Gravity.CENTER
        }
    }
}

/**
 * Rounds toward zero: 10dp at density 2.75 is 27.5px and gives 27.
 */
fun dp2px(context: Context, dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
