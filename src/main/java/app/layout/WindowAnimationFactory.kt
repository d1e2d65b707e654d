package app.layout

import android.animation.Animator
import android.view.View
import android.view.WindowManager

/** Enter and exit animators of a float window; null means no animation. */
interface WindowAnimationFactory {
    /**
     * options is untyped, so each implementation decides what it reads from it.
     */
    fun createShowAnimator(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, options: Any?): Animator?

    fun createHideAnimator(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, options: Any?): Animator?
}
