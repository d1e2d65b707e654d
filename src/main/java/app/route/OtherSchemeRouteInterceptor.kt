/*
 * Hands routes with an unlisted scheme to the system as an ACTION_VIEW intent, returning true once
 * it starts. Strings without :// and the schemes listed below return false untouched.
 */
package app.route

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.log.Logger
import com.idlefish.flutterboost.FlutterBoost

class OtherSchemeRouteInterceptor : RouteInterceptor {

    @JvmField
    val name = "OtherSchemeRouteInterceptor"

    override fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean {
        Logger.logDebugTagged(name,"----intercept------")

        if (!route.contains("://")){
           return false
        }
        Logger.logDebugTagged(name,"------intercept-->     $route")

        if (route.startsWith("web://")
            || route.startsWith("file://")
            || route.startsWith("http://")
            || route.startsWith("https://")
            || route.startsWith("hmas://")
            || route.startsWith("dravonor://")
            || route.startsWith("hooh5://")
            || route.startsWith("weapp://")
        ){
            // do nothing else
            return false
        }

        try {
            // The intent is started from FlutterBoost's current activity rather than the passed
            // context; if there is no activity or nothing resolves the intent, the exception is
            // caught and false is returned.
            val intent = Intent(Intent.ACTION_VIEW,  Uri.parse(route));
            FlutterBoost.instance().currentActivity().startActivity(intent);
            return true
        }catch (e:Exception) {
            //ignored
        }
        return false
    }
}
