/*
 * Navigates through ARouter for routes that RouteRegistry marks as native, returning false for
 * other routes or when building or navigating throws; query parameters override caller parameters
 * of the same key.
 */
package app.route

import android.content.Context
import app.log.Logger
import app.route2.RouteRegistry
import app.route2.RouteRegistry.Companion.fillPostcard
import app.route2.RouteRegistry.Companion.parseQueryParams
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.Postcard
import app.tracker.RouteTracker
import java.util.HashMap

class LocalRouterInterceptor : RouteInterceptor {
    @JvmField
    val name = "LocalRouterInterceptor"

    override fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean {
        Logger.logDebugTagged(name,"----intercept------")
        val navigateParams = HashMap<String, Any?>()
        params?.let {
            navigateParams.putAll(it)
        }
        // Parsing runs before the native check and outside any try, so an exception from it
        // reaches the caller instead of yielding false.
        val queryParams = route.parseQueryParams()
        navigateParams.putAll(queryParams)
        if (!RouteRegistry.isNativeRoute(route)){
            return false
        }
        try {
            val routeUrl = RouteRegistry.resolveUrl(route)
            val post: Postcard = ARouter.getInstance().build(routeUrl)
            //跳转路由
            post.fillPostcard(navigateParams)
            Logger.logDebugTagged(name,"跳转本地页面")
            // Tracking comes after fillPostcard, so the tracker sees the merged parameters.
            RouteTracker.track(post)
            post.navigation(context)
            return true
        }catch (e:Exception){
            return false
        }

    
    }

}
