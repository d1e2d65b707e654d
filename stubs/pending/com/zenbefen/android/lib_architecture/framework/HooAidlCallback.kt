// Temporary stand-in for the AIDL callback HooAidlCallback (mini programs), only with what FlutterMethodInvoker uses; delete this file when the real one compiles.
package com.zenbefen.android.lib_architecture.framework

interface HooAidlCallback : android.os.IInterface {
    fun callback(result: String?)

    abstract class Stub : android.os.Binder(), HooAidlCallback {
        override fun asBinder(): android.os.IBinder = this
    }
}
