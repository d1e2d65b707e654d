/*
 * Fans out every incoming Flutter method call to each handler in
 * FlutterChannel.extraMethodCallHandlers, in list order, with all of them sharing the same result
 * object.
 */
package app.flutter

import app.log.Logger
import com.zenbefen.android.mod_flutter.FlutterChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Passes each Flutter method call on to the extra handlers registered in FlutterChannel.
 */
class FlutterMethodCallDispatcher : MethodChannel.MethodCallHandler {

    private val tag = "FlutterMethodCall"
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Logger.logDebugTagged(tag, "onMethodCall:" + call.method)
        val extraMethodCallHandlers = FlutterChannel.extraMethodCallHandlers
        // No handler stops the loop, so each one sees the call; with an empty list, this code
        // never answers result.
        for (extraMethodCallHandler in extraMethodCallHandlers) {
            extraMethodCallHandler.onMethodCall(call, result)
        }
    }


}
