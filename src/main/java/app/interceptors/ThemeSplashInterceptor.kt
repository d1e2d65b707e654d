/*
 * Runs as a launcher chain step that plays the current theme's splash animation, a PAG file, over
 * the container and then passes control to the next interceptor. It first fires three ConfigCenter
 * requests. If no theme config or theme path exists, or the file fails to load, it proceeds at
 * once. Otherwise a full-size PAGView is added and played, and a listener holding the chain
 * arguments removes it and proceeds when the animation ends.
 */
package app.interceptors

import android.text.TextUtils
import android.view.ViewGroup
import launcher.Interceptor
import launcher.LauncherRequest as InterceptorChain
import app.log.Logger
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.ThemeConfigModel
import java.io.File
import org.libpag.PAGFile
import org.libpag.PAGView

class ThemeSplashInterceptor : Interceptor {
    private val tag = "SplashInterceptor"
    override fun intercept(
        currentInterceptor: InterceptorChain,
        interceptors: List<Interceptor>,
        index: Int,
    ) {
        val group = currentInterceptor.container
        val config: ThemeConfigModel? = ConfigCenter.theme
        val path = ConfigCenter.currentThemePath
        // These three requests run before any check, so they fire on every path, including the
        // immediate-proceed fallbacks.
        ConfigCenter.checkConfigUpdate()
        ConfigCenter.requestDynamicConfig()
        ConfigCenter.requestHomeAd()
        if (config == null || TextUtils.isEmpty(path)) {
            proceedToNext(currentInterceptor, interceptors, index)
            return
        }
        // The path is built as <theme path>/image/<splash name from the theme's animation config>.
        val pagFile = PAGFile.Load(
            path.toString() + File.separator + "image" + File.separator + config.animation.splash
        )
        Logger.logDebugTagged(tag, "splash文件路径:${pagFile}")
        // A null result means the file could not be loaded, so the splash is skipped.
        if (pagFile == null) {
            proceedToNext(currentInterceptor, interceptors, index)
            return
        }

        val pagView = PAGView(group.context)
        pagView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        pagView.setComposition(pagFile)
        group.addView(
            pagView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // The listener keeps the chain arguments so it can resume the chain later from a callback.
        pagView.addListener(
            SplashAnimationListener(
                group,
                pagView,
                this,
                currentInterceptor,
                interceptors,
                index
            )
        )
        pagView.play()
    }

    private fun proceedToNext(
        currentInterceptor: InterceptorChain,
        interceptors: List<Interceptor>,
        index: Int,
    ) {
        proceed(currentInterceptor, interceptors, index)
    }

    /**
     * Only onAnimationEnd does any work. Start, cancel, repeat and update are empty, so the chain
     * resumes only through a completed animation.
     */
    private class SplashAnimationListener(
        private val group: ViewGroup,
        private val pagView: PAGView,
        private val splash: ThemeSplashInterceptor,
        private val currentInterceptor: InterceptorChain,
        private val interceptors: List<Interceptor>,
        private val index: Int,
    ) : PAGView.PAGViewListener {
        /**
         * The view is removed before proceeding, so the next step sees the container without the
         * animation.
         */
        private fun finish() {
            group.removeView(pagView)
            splash.proceedToNext(
                currentInterceptor,
                interceptors,
                index
            )
        }

        override fun onAnimationStart(pagView: PAGView) {
        }

        override fun onAnimationEnd(pagView: PAGView) {
            finish()
        }

        override fun onAnimationCancel(pagView: PAGView) {
        }

        override fun onAnimationRepeat(pagView: PAGView) {
        }

        override fun onAnimationUpdate(pagView: PAGView) {
        }
    }

}
