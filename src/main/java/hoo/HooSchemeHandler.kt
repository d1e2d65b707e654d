package hoo

import android.content.Context
import app.route.RouteInterceptor
import com.zenbefen.hoosdk.framework.HooSDK

/** Opens mini-program links (dravonor://<appId>/<page>?<data>) through HooSDK. */
class HooSchemeHandler : RouteInterceptor {
    override fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean {
        if (!route.startsWith("dravonor://")) {
            return false
        }
        HooSDK.getInstance().openDravoNor(route)
        return true
    }
}
