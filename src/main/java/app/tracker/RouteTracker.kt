package app.tracker

import app.log.Logger
import com.alibaba.android.arouter.facade.Postcard

/**
 * Records each native route before it is opened.
 */
object RouteTracker {
    fun track(postcard: Postcard) {
        // The extras Bundle is logged through its string form.
        Logger.logInfoTagged("RouteTracker", "route ${postcard.path} ${postcard.extras}")
    }
}
