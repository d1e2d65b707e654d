package com.zenbefen.android.comp_dravonor

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import bridge.HooServiceBridge
import com.zenbefen.android.lib_architecture.framework.HooAidlInterface
import hoo.HooServiceClient

/**
 * Hands the bound Hoo AIDL binder to both bridge and client, and clears them on disconnect.
 */
class HooServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // Each side gets the proxy from its own asInterface call.
        HooServiceBridge.setHooService(HooAidlInterface.Stub.asInterface(service))
        HooServiceClient.setHooService(HooAidlInterface.Stub.asInterface(service))
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // Setting null on disconnect stops callers from using a dead binder until the next
        // onServiceConnected.
        HooServiceBridge.setHooService(null)
        HooServiceClient.setHooService(null)
    }
}
