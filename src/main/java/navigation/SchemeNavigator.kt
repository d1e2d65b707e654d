package navigation

import android.app.Application
import android.content.Context
import app.log.Logger
import app.route.RouteInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import java.util.TreeMap

/**
 * The app's URL router: the dispatchers' commands run first (by index), then the interceptors in
 * the order they were added, until one takes the route.
 */
object SchemeNavigator {
    private const val TAG = "SchemeNavigator"
    /**
     * Sorted by key, so the lowest index runs first; setting an index again replaces its
     * dispatcher.
     */
    private val dispatchers = TreeMap<Int, RouteInterceptor>()
    private val interceptors = ArrayList<RouteInterceptor>()

    fun init(application: Application) {
        ARouter.init(application)
    }

    fun initialize(context: Context) = init(context.applicationContext as Application)

    fun setDispatcher(index: Int, dispatcher: RouteInterceptor) {
        dispatchers[index] = dispatcher
    }

    fun addInterceptor(interceptor: RouteInterceptor) {
        interceptors.add(interceptor)
    }

    fun addInterceptors(vararg interceptors: RouteInterceptor) {
        this.interceptors.addAll(interceptors)
    }

    fun addHandler(handler: RouteInterceptor) = addInterceptor(handler)

    /** True when a dispatcher or an interceptor took the route. */
    @JvmOverloads
    fun navigate(url: String, context: Context, params: Map<String, Any?>? = null): Boolean {
        Logger.logDebugTagged(TAG, "navigate: $url")
        // Every dispatcher precedes every interceptor; the list is built anew per call, so
        // handlers added during a navigation are asked from the next one.
        for (interceptor in dispatchers.values + interceptors) {
            // The first one returning true ends the search; the rest are not asked.
            if (interceptor.intercept(url, context, params)) return true
        }
        // Nothing took the url, which is also the answer when nothing is registered.
        return false
    }

    @JvmOverloads
    fun tryNavigate(url: String, context: Context, params: Map<String, Any?>? = null) = navigate(url, context, params)

    fun open(url: String, context: Context) = navigate(url, context)

    fun openUrl(url: String, context: Context) = navigate(url, context)

    fun openWithParams(url: String, context: Context, params: Map<String, Any?>?) = navigate(url, context, params)

    /** A module id (news, vod, tuji, special) with its params, e.g. id: RouteDispatcher's commands. */
    fun navigateToModule(moduleId: String, context: Context, params: Map<String, Any?>?) = navigate(moduleId, context, params)
}
