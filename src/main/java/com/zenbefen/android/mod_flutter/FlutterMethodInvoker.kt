/*
 * Calls a Flutter method by one of two paths. The default path runs on the UI thread of the
 * current FlutterBoost activity through the nativeInvokeFlutter channel. The other path goes
 * through an AIDL interface. setUseUiThread picks the path, and setAidlInterface supplies the
 * interface. Results reach the success callback.
 */
package com.zenbefen.android.mod_flutter

import com.idlefish.flutterboost.FlutterBoost
import bridge.MethodInvoker
import com.zenbefen.android.lib_architecture.framework.HooAidlCallback
import com.zenbefen.android.lib_architecture.framework.HooAidlInterface
import io.flutter.plugin.common.MethodChannel
import app.log.Logger

class FlutterMethodInvoker : MethodInvoker {

    val tag = "FlutterMethodInvoker"

    private var useUiThread = true

    private var aidlInterface: HooAidlInterface? = null

    override fun callFlutter(methodName: String, arguments: String, success: (Any?) -> Unit) {
        if (useUiThread) {
            // Flutter method channels must be used from the platform thread, hence the hop to the
            // UI thread.
            FlutterBoost.instance().currentActivity().runOnUiThread {
                invokeNativeMethod(methodName, arguments, this, success)
            }
        } else {
            // With no AIDL interface set, the call is dropped and success never runs.
            aidlInterface?.let {
                it.callFlutter(methodName, arguments, object : HooAidlCallback.Stub() {
                    override fun callback(result: String?) {
                        success.invoke(result)
                    }
                })
            }
        }

    }

    override fun setUseUiThread(useUiThread: Boolean) {
        this.useUiThread = useUiThread
    }

    override fun setAidlInterface(aidlInterface: HooAidlInterface?) {
        this.aidlInterface = aidlInterface
    }

    private fun invokeNativeMethod(methodName: String, arguments: String, invoker: FlutterMethodInvoker, success: (Any?) -> Unit) {
        FlutterChannel.nativeInvokeFlutter.invokeMethod(methodName, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) {
                Logger.log(invoker.tag, "method ${methodName},  success: $result")
                success.invoke(result)
            }

            // Errors and notImplemented are only logged, so success is not called and the caller
            // gets no result.
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                Logger.log(
                    invoker.tag,
                    "method ${methodName}, errorCode：${errorCode}, errorMessage: ${errorMessage}, errorDetails: ${errorDetails}"
                )
            }

            override fun notImplemented() {
                Logger.log(invoker.tag, "method ${methodName}, 方法未实现")
            }

        })
    }
}
