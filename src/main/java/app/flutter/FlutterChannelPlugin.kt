/*
 * Connects the native side to the Flutter engine when the plugin attaches. It creates two method
 * channels and one event channel on the engine's binary messenger, and registers three platform
 * view factories. The same H5WebViewFactory backs two view types: the news web view opens tapped
 * links through OpenLinkAction, while the h5 view ignores them through IgnoreLinkAction. Calls
 * from Flutter go to FlutterMethodCallDispatcher, and event subscriptions go to
 * FlutterChannel.eventStreamHandlerManager.
 */
package app.flutter

import com.zenbefen.android.mod_flutter.FlutterChannel
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import platformview.H5WebViewFactory
import platformview.VideoPlayerFactory

class FlutterChannelPlugin : FlutterPlugin {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {

        //主动调用Flutter:
        val nativeInvokeFlutter = MethodChannel(binding.binaryMessenger, "flutter.io/native_invoke_method_channel")

        //Flutter 调用原生:
        val flutterInvokeNative = MethodChannel(binding.binaryMessenger, "flutter.io/native_channel_method")
        flutterInvokeNative.setMethodCallHandler(FlutterMethodCallDispatcher())

        val nativeEventChannel: EventChannel =
            EventChannel(
                binding.binaryMessenger,
                "flutter.io/native_event_channel_method"
            )
        nativeEventChannel.setStreamHandler(
            FlutterChannel.eventStreamHandlerManager
        )
        // 原生视图
        binding.platformViewRegistry.registerViewFactory(
            "hmas_native_news_webview",
            H5WebViewFactory(binding.binaryMessenger,OpenLinkAction)
        )
        binding.platformViewRegistry.registerViewFactory(
            "hmas_native_video_player",
            VideoPlayerFactory(binding.binaryMessenger)
        )
        //原生视图
        binding.platformViewRegistry.registerViewFactory(
            "hmas_native_h5_webview",
            H5WebViewFactory(binding.binaryMessenger,IgnoreLinkAction)
        )
        // The channels are stored only after setup, so these FlutterChannel fields stay unset
        // until an engine attaches; detaching leaves them in place.
        FlutterChannel.flutterInvokeNative = flutterInvokeNative
        FlutterChannel.nativeInvokeFlutter = nativeInvokeFlutter
        FlutterChannel.eventChannel = nativeEventChannel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }


}
