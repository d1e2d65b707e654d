/*
 * Subclasses the Getui PushService only to write a debug log line on create, destroy and low
 * memory, then passes each callback on to the superclass.
 */
package com.zenbefen.android.comp_getuipush

import app.log.Logger
import com.igexin.sdk.PushService

class GeituiPushService : PushService(){
    private val tag = "GeituiPushService"
    override fun onCreate() {
        Logger.logDebugTagged(tag, "$tag call -> onCreate -------");
        super.onCreate()
    }

    override fun onDestroy() {
        Logger.logDebugTagged(tag, "onDestroy -------");
        super.onDestroy()
    }

    override fun onLowMemory() {
        Logger.logDebugTagged(tag, "onLowMemory -------");
        super.onLowMemory()
    }
}
