/*
 * Takes a deep-link intent, pulls its target out of the "link=" parameter, passes it on and then
 * finishes at once. If BaseApplication counts exactly one activity, the target goes to the splash
 * route as the urlScheme extra. Otherwise SchemeNavigator opens it directly from here. An empty
 * target becomes "hmas".
 */
package com.zenbefen.android.lib_architecture.splash

import android.content.Intent
import android.os.Bundle

import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zenbefen.android.lib_architecture.base.BaseMvvmActivity
import com.zenbefen.android.lib_base.R
import com.zenbefen.android.lib_base.base.BaseApplication

import app.databinding.ActivitySplashBinding

import viewmodel.SplashViewModel

import java.net.URLDecoder

import app.log.Logger
import navigation.SchemeNavigator
import app.route2.RouteRegistry

@Route(path = "/launcher/proxy")
class ProxyActivity : BaseMvvmActivity<ActivitySplashBinding, SplashViewModel>() {

    val tag: String = "ProxyActivity"
    /**
     * Kept between calls, so an intent without "link=" reuses the value set by an earlier intent.
     */
    var schemeUrl: String = ""

    fun handleIntent(intent: Intent?) {
        intent ?: return

        val data = intent.dataString
        Logger.logInfoTagged(tag, "kai scheme data : $data")

        data?.let {
            val split = it.split("link=")
            if (split.size > 1) {
                schemeUrl = split[1]
            }
        }

        // URLDecoder.decode throws IllegalArgumentException on malformed % sequences, so the value
        // goes through RouteRegistry.escapePercent before decoding.
        schemeUrl = URLDecoder.decode(RouteRegistry.escapePercent(schemeUrl), "UTF-8")
        if (schemeUrl.isEmpty()) {
            schemeUrl = "hmas"
        }

        val count = BaseApplication.getInstance().getActivityCount()
        // The count decides between the splash route and direct navigation.
        if (count == 1) {
            ARouter.getInstance().build("/launcher/splash")
                .withString("urlScheme", schemeUrl)
                .withTransition(R.anim.alpha_in_normal, R.anim.alpha_out_normal)
                .navigation()
        } else {
            SchemeNavigator.navigate(schemeUrl, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // A non-null saved state means the activity was recreated. The intent is not handled
        // again, but the activity still finishes.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }

        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
        finish()
    }

    override fun getLayoutId(): Int {
        return com.zenbefen.android.lib_architecture.R.layout.activity_splash
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun initView() {

    }
}
