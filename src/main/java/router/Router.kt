package router

import android.app.Activity
import app.log.Logger

/**
 * Receives the payload a push notification opened the app with (JSON); the page itself is opened
 * by the caller through SchemeNavigator.
 */
object Router {
    fun open(activity: Activity, payload: String) {
        // Only logs the payload; opening the page is left to the caller.
        Logger.logDebugTagged("Router", "open from ${activity.javaClass.simpleName}: $payload")
    }
}
