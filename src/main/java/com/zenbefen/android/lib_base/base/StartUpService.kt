package com.zenbefen.android.lib_base.base

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Holds the initializers' class names as meta-data keys in the manifest, which BaseApplication
 * reads at start; it is never bound.
 */
class StartUpService : Service() {
    /**
     * Returns null because nothing binds to this service; it exists for its manifest meta-data.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
