// Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk), which is not served: the
// service an app registers to receive push events; the stand-in sends it none.
package com.igexin.sdk

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class GTIntentService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
