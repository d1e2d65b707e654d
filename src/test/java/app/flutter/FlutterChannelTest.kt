/*
 * Wires the app's channels as the plugin does, on engines made in the test, and plays Dart through
 * dartSide. A MethodChannel with FlutterMethodCallDispatcher sends each Dart call to the handlers
 * registered with FlutterChannel. An EventChannel backed by
 * FlutterChannel.eventStreamHandlerManager forwards sendEventMessage to Dart only between "listen"
 * and "cancel". FlutterBoost's event channel receives every event throughout.
 */
package app.flutter

import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.zenbefen.android.mod_flutter.FlutterChannel
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The channels between the app and the Dart side, wired as FlutterChannelPlugin wires them (the
 * plugin itself waits for its platform views).
 */
@RunWith(RobolectricTestRunner::class)
class FlutterChannelTest {
    private val nativeChannel = "flutter.io/native_channel_method"
    private val eventChannel = "flutter.io/native_event_channel_method"

    /**
     * Records replies in arrival order, with an error stored as "error:<code>" so failures land in
     * the same list as successes.
     */
    private class Reply : MethodChannel.Result {
        val values = mutableListOf<Any?>()
        var notImplemented = false
        override fun success(result: Any?) { values.add(result) }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { values.add("error:$errorCode") }
        override fun notImplemented() { notImplemented = true }
    }

    @Test
    fun dartCallReachesTheRegisteredHandlersAndGetsTheReply() {
        val engine = FlutterEngine(RuntimeEnvironment.getApplication())
        // The dispatcher must be on the channel before Dart calls; otherwise the call finds no
        // handler.
        MethodChannel(engine.dartExecutor, nativeChannel).setMethodCallHandler(FlutterMethodCallDispatcher())
        val seen = mutableListOf<String>()
        val answering = MethodChannel.MethodCallHandler { call, result ->
            if (call.method == "echoTitle") {
                seen.add("answering")
                result.success("title:" + call.argument<String>("title"))
            }
        }
        val listening = MethodChannel.MethodCallHandler { call, _ -> if (call.method == "echoTitle") seen.add("listening") }
        // A handler registered twice is kept once, so it answers once.
        FlutterChannel.registerMethodHandler(answering, listening, answering)

        val reply = Reply()
        MethodChannel(engine.dartExecutor.dartSide, nativeChannel).invokeMethod("echoTitle", mapOf("title" to "News"), reply)

        // There is exactly one reply: listening never calls result, and the duplicate answering
        // was dropped. A second success would add a second entry.
        assertEquals(listOf("title:News"), reply.values)
        // The order shows the handlers run in registration order, answering before listening.
        assertEquals(listOf("answering", "listening"), seen)
    }

    @Test
    fun eventsReachTheDartListenerAndFlutterBoostUntilCancelled() {
        // setup creates the engine used below, and sendEventMessage also posts to FlutterBoost's
        // event channel. The delegate's route methods stay empty because no route is pushed here.
        FlutterBoost.instance().setup(RuntimeEnvironment.getApplication(), object : FlutterBoostDelegate {
            override fun pushNativeRoute(options: FlutterBoostRouteOptions) {}
            override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {}
        }, null)
        val engine = FlutterBoost.instance().engine
        EventChannel(engine.dartExecutor, eventChannel).setStreamHandler(FlutterChannel.eventStreamHandlerManager)
        val dart = engine.dartExecutor.dartSide
        val events = mutableListOf<Any?>()
        val boostEvents = mutableListOf<Any?>()
        // Each event reaches Dart as a success envelope, and result unwraps its payload.
        dart.setMessageHandler(eventChannel) { message, _ -> events.add((message as MethodChannel.Envelope).result) }
        dart.setMessageHandler(FlutterBoost.EVENT_CHANNEL) { message, _ -> boostEvents.add(message) }

        // "listen" makes the stream handler take an event sink; before it, events go only to
        // FlutterBoost.
        dart.send(eventChannel, MethodCall("listen", null), null)
        FlutterChannel.sendEventMessage("hmasLogin", mapOf("uid" to "7"))
        // An "eventName" key in the data overwrites the name.
        FlutterChannel.sendEventMessage("hmasLogout", mapOf("eventName" to "renamed"))
        // "cancel" clears the sink, which is why getEventSink is null and "afterCancel" never
        // reaches events.
        dart.send(eventChannel, MethodCall("cancel", null), null)
        FlutterChannel.sendEventMessage("afterCancel")

        // Each payload is the data map with eventName added: {"uid":"7"} becomes
        // {"eventName":"hmasLogin","uid":"7"}.
        assertEquals(listOf(mapOf("eventName" to "hmasLogin", "uid" to "7"), mapOf("eventName" to "renamed")), events)
        assertNull(FlutterChannel.eventStreamHandlerManager.getEventSink())
        // FlutterBoost gets every event, a missing data map as an empty one.
        assertEquals(
            listOf(
                mapOf("key" to "hmasLogin", "arguments" to mapOf("uid" to "7")),
                mapOf("key" to "hmasLogout", "arguments" to mapOf("eventName" to "renamed")),
                mapOf("key" to "afterCancel", "arguments" to mapOf<String, Any>())
            ), boostEvents
        )
    }
}
