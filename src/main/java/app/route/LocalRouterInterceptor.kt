package app.route

import android.content.Context
import app.log.Logger
import app.route2.RouteRegistry
import app.arouter.ArouterHelper
import com.alibaba.android.arouter.facade.Postcard
import app.interceptor.RouteInterceptor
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
        // Query values are merged after caller params, so on a key clash the query value wins.
        val queryParams = RouteRegistry.parser.parseQueryParams(route)
        navigateParams.putAll(queryParams)
        // The parse above runs even for routes that are not native and get rejected here.
        if (!RouteRegistry.parser.isNativeRoute(route)){
            return false
        }
        try {
            val routeUrl = RouteRegistry.parser.resolveUrl(route)
            val post: Postcard = ArouterHelper.getInstance().build(routeUrl)
            //跳转路由
            RouteRegistry.parser.fillPostcard(post,navigateParams)
            Logger.logDebugTagged(name,"跳转本地页面")
            // Tracking happens before navigation, so a failed navigation is still recorded.
            RouteTracker.track(post)
            post.navigation(context)
            return true
        }catch (e:Exception){
            return false
        }

    
    }

}
