/*
 * Runs the launch flow. onCreate registers interceptors with InterceptorManager: advertisement,
 * theme splash, guide and privacy policy when the app version changed, and a splash interceptor
 * below Android S. It then goes home at once, starts the chain, or starts it after a delay. The
 * launched flag lets only the first of the system splash exit listener and startSplash start the
 * chain. When InterceptorManager reports true to its observer, goToHome opens the home route,
 * opens any urlScheme 100 ms later and finishes.
 */
package com.zenbefen.android.lib_architecture.splash

import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_architecture.framework.ConfigCenter

import app.system.SystemUtil

import java.util.concurrent.atomic.AtomicBoolean

import app.advertisement.LaunchAdvertisementManager

import app.interceptors.GuideInterceptor
import app.interceptors.PrivacyPolicyInterceptor
import app.interceptors.SplashInterceptor
import app.interceptors.ThemeSplashInterceptor

import launcher.LauncherRequest as InterceptorChain
import launcher.LauncherCenter as InterceptorManager

import app.util.CommonMethods
import app.util.DelayedTask

import app.log.Logger
import navigation.SchemeNavigator

@Route(path = "/launcher/splash")
open class SplashActivity : FragmentActivity() {
    private val tag: String = "SplashActivity"
    /**
     * Shared by onExitAnimation and startSplash. Whichever runs first starts the chain; the other
     * only returns or removes the splash view.
     */
    private val launched = AtomicBoolean(false)
    /**
     * Injected by ARouter.inject in onCreate from the "urlScheme" extra, which ProxyActivity sets.
     */
    @Autowired
    @JvmField
    var urlScheme: String? = null

    fun onFlagChanged(activity: SplashActivity, flag: Boolean?) {
        // Only an explicit true goes home; false and null are ignored.
        if(flag == true){
            activity.goToHome()
        }
    }

    /**
     * 监听启动页动画播放结束
     *
     * @param activity       SplashActivity 对象
     * @param splashEvent 启动页动画播放结束事件
     */
    fun onExitAnimation(
        activity: SplashActivity,
        splashEvent: SplashScreenViewProvider
    ) {
        Logger.logDebugTagged(activity.tag, "启动动画结束")
        grayHandler(splashEvent)
        // On the first call, the system splash view is emptied and reused as the chain's container
        // instead of being removed. If startSplash already ran, the splash view is simply removed.
        if (!activity.launched.get()) {
            val containerView = splashEvent.view as ViewGroup
            containerView.removeAllViews()
            activity.launched.compareAndSet(false, true)
            Logger.logDebugTagged(activity.tag, "setOnExitAnimationListener - 启动流程开始")
            InterceptorManager.process(InterceptorChain(containerView, splashEvent))
        } else {
            splashEvent.remove()
        }
    }

    /**
     * Greys the splash view only when the theme type is "GRAY", validRange.splash is 1 and
     * validRange.global is not 1. Any missing value leaves it unchanged.
     */
    private fun grayHandler(splashEvent: SplashScreenViewProvider) {
        val themeConfigModel = ConfigCenter.theme ?: return
        if ("GRAY" == themeConfigModel.type) {
            val validRange = themeConfigModel.validRange ?: return
            if (validRange.global != null && validRange.global == 1) return

            val splash = validRange.splash ?: return
            if (splash == 1) SystemUtil.setGrayscale(splashEvent.view)
        }
    }

    /**
     * 启动启动页
     */
    fun startSplash() {
        if (launched.get()) {
            return
        }
        launched.compareAndSet(false, true)
        // With no version change and no scheme to open, the interceptors are skipped and home
        // opens directly.
        if (!ConfigCenter.isAppVersionChanged() && !hasUrlScheme()) {
            goToHome()
            return
        }
        setContentView(R.layout.activity_splash)
        Logger.logDebugTagged(tag, "FLAG_RECEIVER_FOREGROUND - 启动流程开始")
        val containerView = findViewById<ViewGroup>(R.id.splash_container)
        InterceptorManager.process(InterceptorChain(containerView))
    }



    /**
     * 跳转首页
     */
    fun goToHome() {
        Logger.logDebugTagged(tag, "启动流程结束")
        ARouter.getInstance()
            .build("/home/default")
            .withTransition(
                R.anim.splash_alpha_in,
                R.anim.splash_alpha_out
            )
            .navigation(this)
        // The scheme target is opened 100 ms later, after finish() below has already been called.
        DelayedTask().schedule({
            urlScheme?.let {
                SchemeNavigator.navigate(
                    it, this
                )
            }
        }, 100)
        finish()
    }

    fun initModules() {
        // clear() runs before any interceptor is added, so each onCreate builds the list again.
        // homeAd is reset to null at the same time.
        InterceptorManager.clear()
        ConfigCenter.homeAd.setValue(null);
        InterceptorManager.addInterceptor(LaunchAdvertisementManager())
        if (ConfigCenter.isAppVersionChanged()) {
            //显示引导页
            InterceptorManager.addInterceptor(GuideInterceptor())
        }
        //宣传页
        InterceptorManager.addInterceptor(ThemeSplashInterceptor())
        if (ConfigCenter.isAppVersionChanged()) {
            InterceptorManager.addInterceptor(PrivacyPolicyInterceptor())
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            //老版本才需要在欢迎页最后注册此拦截器
            InterceptorManager.addInterceptor(SplashInterceptor())
        }
        InterceptorManager.observe(this) { onFlagChanged(this, it) }
    }

    /**
     * 启动中心
     *
     * @param handle 启动页
     */
    fun launchLauncherCenter(handle: SplashScreen) {
        Logger.logDebugTagged(tag, "startLauncherCenter")

        handle.setOnExitAnimationListener {
            this.onExitAnimation(this, it)
        }
    }

    fun hasUrlScheme(): Boolean {
       return !urlScheme.isNullOrEmpty()
    }

    /**
     * Every resource lookup first passes the resources through CommonMethods.resetFontScale.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        CommonMethods.resetFontScale(resources)
        return resources
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen must run before super.onCreate. inject must run before hasUrlScheme
        // is read below. The interceptors and exit listener are registered before any branch can
        // start the chain.
        val handle = installSplashScreen()
        ARouter.getInstance().inject(this)
        initModules()
        launchLauncherCenter(handle)
        super.onCreate(savedInstanceState)
        Logger.logDebugTagged(tag, "SplashActivity intent:" + intent + ", extras: " + intent.extras)
        // Flags equal to exactly NEW_TASK|CLEAR_TOP|CLEAR_TASK with no extras skip the splash.
        // Exactly NEW_TASK with no extras, or a urlScheme, starts the flow now. Any other launch
        // waits 500 ms, so the exit listener may start the chain first, and startSplash then
        // returns.
        if ((intent.flags == (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    && intent.extras == null)
        ) {
            goToHome()
        } else if ((intent.flags == Intent.FLAG_ACTIVITY_NEW_TASK
                    && intent.extras == null)
            || hasUrlScheme()
        ) {
            startSplash()
        } else {
            DelayedTask().schedule({ startSplash() }, 500)
        }
    }
}
