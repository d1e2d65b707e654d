// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which is not served: only the
// members the app calls. After initialize it turns push on and hands out one client id per process.
package com.igexin.sdk

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import java.util.UUID

class PushManager private constructor() {
    private var serviceClass: Class<*>? = null
    private var intentServiceClass: Class<*>? = null
    private var turnedOn = false
    private var clientId: String? = null

    fun initialize(context: Context, serviceClass: Class<*>) {
        this.serviceClass = serviceClass
        turnedOn = true
        // A new random id each process; Getui's client id comes from its servers.
        if (clientId == null) clientId = UUID.randomUUID().toString().replace("-", "")
    }

    fun registerPushIntentService(context: Context, intentServiceClass: Class<*>) {
        this.intentServiceClass = intentServiceClass
    }

    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun isPushTurnedOn(context: Context): Boolean = turnedOn

    fun turnOnPush(context: Context) {
        turnedOn = serviceClass != null
    }

    /** Null until initialize has run. */
    fun getClientid(context: Context): String? = clientId

    companion object {
        private val instance = PushManager()

        @JvmStatic
        fun getInstance(): PushManager = instance
    }
}
