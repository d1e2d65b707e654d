package app.route

import android.content.Context
import app.log.Logger

class HooH5RouterInterceptor:RouteInterceptor {
    @JvmField
    val name = "HooH5RouterInterceptor"

    override fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean {

        Logger.logDebugTagged(name,"----intercept------")

        // This branch has no body, so every route falls through to false.
        if(route.startsWith("hooh5://")){

        }

        return false
    }

}
