/*
 * Exposes WakelockManager to Dart as the WakelockApi handler. Engine attach registers this plugin
 * on the messenger and creates the manager; engine detach unregisters it and drops the manager.
 * Activity callbacks, including config-change ones, keep the manager's activity current, so calls
 * made while no activity is attached throw WakelockException.
 */
package wakelock

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class WakelockPlugin : FlutterPlugin, WakelockMessages.WakelockApi, ActivityAware {

    var manager: WakelockManager? = null

    override fun setWakelock(message: WakelockMessages.WakelockMessage?) {
        // Both manager and message must be non-null; the manager exists only between engine attach
        // and detach.
        manager!!.applyWakelock(message!!)
    }

    override fun isEnabled(): WakelockMessages.WakelockStatus {
        return manager!!.getStatus()
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        WakelockMessages.WakelockApi.setUp(flutterPluginBinding.binaryMessenger, this)
        manager = WakelockManager()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        WakelockMessages.WakelockApi.setUp(binding.binaryMessenger, null)
        manager = null
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onDetachedFromActivity() {
        manager?.activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        manager?.activity = binding.activity
    }
}
