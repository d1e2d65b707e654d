// Stand-in for the Getui push SDK's PushService (com.igexin.sdk), which is not served: the
// service the app subclasses; it does nothing itself.
package com.igexin.sdk

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class PushService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
