/*
 * A bound Android service whose AIDL binder lets a client call a Flutter method or an extension
 * method by name with string arguments and get the result back through a HooAidlCallback.
 */
package com.zenbefen.android.lib_architecture.framework

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteCallbackList
import invoker.FlutterInvokerRegistry
import expand.HooExpandMethodManager

class HooService : Service() {

    /**
     * Callbacks registered through the binder; RemoteCallbackList drops an entry once its remote
     * process dies.
     */
    val callbacks = RemoteCallbackList<HooAidlCallback>()

    private val binder = object : HooAidlInterface.Stub() {

        fun registerCallback(callback: HooAidlCallback) {
            callbacks.register(callback)
        }

        fun unregisterCallback(callback: HooAidlCallback) {
            callbacks.unregister(callback)
        }

        override fun callFlutter(
            methodName: String,
            arguments: String,
            callback: HooAidlCallback
        ) {
            // The Flutter result is turned into a string with toString before it is handed back to
            // the caller's callback.
            FlutterInvokerRegistry.callFlutter(methodName, arguments) {
                callback.callback(it.toString())
            }
        }

        override fun callHooExpandMethod(
            methodName: String,
            arguments: String,
            callback: HooAidlCallback
        ) {
            // When no extension method handler is set, the call is skipped and the caller's
            // callback is never invoked.
            HooExpandMethodManager.getExpandMethod()?.apply {
                callHooExpandMethod(methodName, arguments, callback)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder = binder
}
