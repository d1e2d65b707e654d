package com.zenbefen.android.comp_dravonor

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.zenbefen.android.lib_architecture.framework.HooAidlInterface
import invoker.FlutterInvokerRegistry

/**
 * Hands the bound Hoo AIDL binder to the Flutter invoker, and clears them on disconnect.
 */
class HooServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        FlutterInvokerRegistry.invoker?.setAidlInterface(HooAidlInterface.Stub.asInterface(service))
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // Setting null on disconnect stops callers from using a dead binder until the next
        // onServiceConnected.
        FlutterInvokerRegistry.invoker?.setAidlInterface(null)
    }
}
