package app.route

import android.content.Context

/**
 * One step of SchemeNavigator: takes the route (returns true) or leaves it to the next one.
 */
interface RouteInterceptor {
    /**
     * Returning true ends the route at this step; params may be null.
     */
    fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean
}
