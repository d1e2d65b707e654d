package app.window

import android.animation.Animator
import android.view.View
import android.view.WindowManager
import app.config.WindowConfig

/**
 * 动画驱动器。
 *
 * 封装 [app.layout.WindowAnimationFactory] 的调用，保存 view / params / windowManager 三个上下文。
 */
class WindowAnimator(
    private val view: View,
    private val params: WindowManager.LayoutParams,
    private val windowManager: WindowManager,
    private val config: WindowConfig
) {

    /** 创建入场动画 */
    fun createShowAnimator(): Animator? {
        // Returns null when config has no floatAnimator, so callers must handle the
        // no-animation case.
        return config.floatAnimator?.createShowAnimator(view, params, windowManager, config.options)
    }

    /** 创建退场动画 */
    fun createHideAnimator(): Animator? {
        // Same null rule as the show animator; factory receives the shared view, params and
        // windowManager.
        return config.floatAnimator?.createHideAnimator(view, params, windowManager, config.options)
    }
}
