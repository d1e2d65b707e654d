/*
 * Opens a FlutterBoost page for routes that RouteRegistry marks as page routes, returning true
 * once open is called and false otherwise. Caller and query parameters are merged into one map
 * that feeds both the open options and the page arguments.
 */
package app.route

import android.content.Context
import app.log.Logger
import app.route2.RouteRegistry
import app.route2.RouteRegistry.Companion.getRouteHost
import app.route2.RouteRegistry.Companion.parseQueryParams
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import java.util.HashMap
import java.util.LinkedHashMap

class FlutterRouterInterceptor:RouteInterceptor {
    @JvmField
    val name = "FlutterRouterInterceptor"

    override fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean {
        Logger.logDebugTagged(name,"----intercept------")
        val oriParams=HashMap<String,Any?>()
        params?.let {
            oriParams.putAll(it)
        }
        // Query keys override caller keys of the same name, and parse failures are swallowed so
        // the caller parameters still go through.
        try {
            val queryParams = route.parseQueryParams()
            oriParams.putAll(queryParams)
        } catch (ignored: Exception) {
        }
        val moduleParams = LinkedHashMap<String, Any?>()
        moduleParams["hmas_page_sign"] = route.getRouteHost()
        // This stores the same map object, so the hmas_page_sign added just below also shows up
        // inside it; the putAll then copies every entry to the top level as well.
        moduleParams["hmas_page_custom_parameter"] = oriParams
        oriParams["hmas_page_sign"] = route.getRouteHost()
        // 增加原来的参数到parameters里面
        moduleParams.putAll(oriParams)

        if (RouteRegistry.isPageRoute(route)){
            try {

                // A non-integer options_requestCode makes toInt throw, so the catch returns false;
                // opaque defaults to true and is otherwise true only for a Boolean true.
                val flutterPageOptions = FlutterBoostRouteOptions.Builder()
                    .pageName(RouteRegistry.getPageName(route))
                    .requestCode(if (oriParams.containsKey("options_requestCode")) oriParams["options_requestCode"].toString().toInt() else 0)
                    .opaque(if (oriParams.containsKey("options_opaque")) oriParams["options_opaque"] == true else true)
                    .uniqueId(if (oriParams.containsKey("options_uniqueId")) oriParams["options_uniqueId"].toString() else null)
                    .arguments(moduleParams)
                    .build()

                FlutterBoost.instance().open(flutterPageOptions)

                return true
            }catch (e:Exception){
                return false
            }
            
        }
        return false
    }

    
}
