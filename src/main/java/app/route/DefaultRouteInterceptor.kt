package app.route

import android.content.Context
import app.log.Logger
import app.util.CommonMethods
import navigation.PageTransition
import navigation.SchemeNavigator
import java.util.LinkedHashMap

class DefaultRouteInterceptor : RouteInterceptor {
    @JvmField
    val name = "DefaultRouteInterceptor"

    override fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean {
        Logger.logDebugTagged(name,"----intercept------")

        val routeParams=LinkedHashMap<String,Any?>()
        params?.let {
            routeParams.putAll(it)
        }
        // 错误的页面
        if (route.startsWith("hmas://")){
            Logger.logInfoTagged(name,"错误路由: $route")
            return false
        }

        val array = route.split("?")
        // A caller-supplied pageTransition wins; otherwise push is used.
        routeParams["pageTransition"] = params?.get("pageTransition") ?: PageTransition.push.name //default params

        // 原始的route放在originRoute之中
        routeParams["originRoute"] = route

        val finalRoute=if(array.size>1){
            "hmas://${array[0]}/${ CommonMethods.getPageName(array[0])}?${array[1]}"
        }else {
            "hmas://${array[0]}/${CommonMethods.getPageName(array[0])}"
        }


        return SchemeNavigator.navigate(finalRoute, context, routeParams)
    }
}
