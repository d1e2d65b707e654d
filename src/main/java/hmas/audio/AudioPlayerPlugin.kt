/*
 * Exposes a Flutter method channel named hmas_audio_player and hands each supported call to
 * HmasAudioPlayerBridge, which completes the result itself. Attaching to the engine registers this
 * handler and then has the bridge load its player instance, so calls arriving later can reach it.
 * Detaching only removes the handler.
 */
package hmas.audio

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class AudioPlayerPlugin : FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel : MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "hmas_audio_player")
        channel.setMethodCallHandler(this)

        // 在这里主动加载播放器实例
        HmasAudioPlayerBridge.loadHmasAudioPlayer()
    }

    /**
     * Only getPlatformVersion is answered here; the other eight names go to the bridge method of
     * the same name, and anything else is reported as not implemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "getPlatformVersion" -> {
                // Answers with the word Android followed by the device's release string.
                result.success("Android ${android.os.Build.VERSION.RELEASE}")
            }
            "setPlayData" -> {
                HmasAudioPlayerBridge.forwardSetPlayData(call, result)
            }
            "setPlayIndex" -> {
                HmasAudioPlayerBridge.forwardSetPlayIndex(call, result)
            }
            "setAudioSeekTime" -> {
                HmasAudioPlayerBridge.forwardSetAudioSeekTime(call, result)
            }
            "setAudioFloatWindowType" -> {
                HmasAudioPlayerBridge.forwardSetAudioFloatWindowType(call, result)
            }
            "clearPlayData" -> {
                HmasAudioPlayerBridge.forwardClearPlayData(call, result)
            }
            "setAudioPlaySpeed" -> {
                HmasAudioPlayerBridge.forwardSetAudioPlaySpeed(call, result)
            }
            "getPlayAudioData" -> {
                HmasAudioPlayerBridge.forwardGetPlayAudioData(call, result)
            }
            "setAudioPlayState" -> {
                HmasAudioPlayerBridge.forwardSetAudioPlayState(call, result)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The channel object and the bridge's loaded player are left as they are after detaching.
        channel.setMethodCallHandler(null)
    }

}
