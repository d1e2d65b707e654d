/*
 * Prepares app-wide helpers at startup: it stores the application context in AppContext, installs
 * a RouteDispatcher and the scheme interceptors on SchemeNavigator, and sets the default Glide
 * options that ImageLoader uses.
 */
package com.zenbefen.android.lib_architecture.startup

import android.content.Context
import androidx.startup.Initializer
import app.advertisement.WeChatMiniAppInterceptor
import app.log.Logger
import app.route.DefaultRouteInterceptor
import app.route.FlutterRouterInterceptor
import app.route.HooH5RouterInterceptor
import app.route.LocalRouterInterceptor
import app.route.OtherSchemeRouteInterceptor
import app.route.RouteDispatcher
import app.route.WebPageRouterInterceptor
import app.system.AppContext
import app.system.ImageLoader
import com.bumptech.glide.request.RequestOptions
import com.zenbefen.android.lib_architecture.R
import navigation.SchemeNavigator

class UtilsInitializer : Initializer<Boolean> {
    private val TAG = "UtilsInitializer"

    override fun create(context: Context): Boolean {
        Logger.logDebugTagged(TAG, "create")
        AppContext.init(context.applicationContext)
        SchemeNavigator.setDispatcher(0, RouteDispatcher())

        // WeChatMiniAppInterceptor is added on its own, ahead of the six interceptors below, which
        // are added in the listed order.
        SchemeNavigator.addInterceptor(WeChatMiniAppInterceptor())
        SchemeNavigator.addInterceptors(
            WebPageRouterInterceptor(),
            HooH5RouterInterceptor(),
            FlutterRouterInterceptor(),
            LocalRouterInterceptor(),
            OtherSchemeRouteInterceptor(),
            DefaultRouteInterceptor()
        )
        // One placeholder drawable covers all three cases: while loading, when the model is null
        // (fallback), and when loading fails.
        val options =
            RequestOptions().placeholder(R.drawable.hmas_image_placeholder).fallback(R.drawable.hmas_image_placeholder)
                .error(R.drawable.hmas_image_placeholder)
        ImageLoader.updateDefaultOptions(options)
        // The result is always true.
        return true
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        // With no dependencies, this initializer places no ordering constraint on androidx
        // startup.
        return mutableListOf()
    }
}
