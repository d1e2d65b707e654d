/*
 * Holds the channels between Android and Flutter and a list of extra method handlers, and pushes
 * native events to Flutter. The channel fields are lateinit, so reading one before it is assigned
 * throws.
 */
package com.zenbefen.android.mod_flutter

import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import app.flutter.FlutterEventStreamHandler

object FlutterChannel {

    // Flutter 单独主动调用 Android的方法通道
    lateinit var flutterInvokeNative: MethodChannel

    // Android 单独主动调用 Flutter 的方法通道
    lateinit var nativeInvokeFlutter: MethodChannel

    // 内部消息通道
    lateinit var eventChannel: EventChannel

    val eventStreamHandlerManager = FlutterEventStreamHandler()

    internal val extraMethodCallHandlers = mutableListOf<MethodChannel.MethodCallHandler>()

    /**
     * Adds each handler once; a handler already in the list is skipped.
     */
    fun registerMethodHandler(vararg handlers: MethodChannel.MethodCallHandler) {
        handlers.forEach {
            if (!extraMethodCallHandlers.contains(it)) {
                extraMethodCallHandlers.add(it)
            }
        }
    }

    /**
     * Sends each event twice: once to the event sink, if one exists, as a single map where
     * eventData keys are added after eventName and so can overwrite it, and once through
     * FlutterBoost with the raw data or an empty map.
     */
    fun sendEventMessage(eventName: String, eventData: Map<String, Any>? = null) {
        var data = mutableMapOf<String, Any>("eventName" to eventName)
        eventData?.let { data.putAll(eventData) }
        eventStreamHandlerManager.getEventSink()?.success(data)

        FlutterBoost.instance().let {
            it.sendEventToFlutter(eventName, eventData ?: mapOf())
        }
    }

}
