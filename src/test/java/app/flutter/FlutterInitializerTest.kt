/*
 * Starts the app through androidx.startup's InitializationProvider, so every initializer runs as
 * on a device before each test. Each test then plays Dart through the FlutterBoost engine's
 * dartSide. One calls the native channel and checks the handler's reply. The other puts a handler
 * on the invoke channel and sends a call through FlutterInvokerRegistry.
 */
package app.flutter

import android.app.Activity
import android.os.Build
import com.idlefish.flutterboost.FlutterBoost
import androidx.startup.InitializationProvider
import invoker.FlutterInvokerRegistry
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Booted through androidx.startup as on a device: the Dart side's calls reach the app's handlers,
 * and native calls go through the invoker FlutterInitializer registers. (The routes are in
 * FlutterBridgeTest.)
 */
@RunWith(RobolectricTestRunner::class)
class FlutterInitializerTest {
    private lateinit var home: Activity

    @Before
    fun setUp() {
        // Running the provider runs the initializers, which set up FlutterBoost and register the
        // channel handlers and the invoker used below.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zenbefen.android.yancwireless.androidx-startup")
        home = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun dartCallOnTheNativeChannelGetsTheHandlersReply() {
        var reply: Any? = null
        MethodChannel(FlutterBoost.instance().engine.dartExecutor.dartSide, "flutter.io/native_channel_method")
            .invokeMethod("getAndroidSdkInt", null, object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
                override fun notImplemented() {}
            })
        // getAndroidSdkInt answers Build.VERSION.SDK_INT, the SDK level the Robolectric run
        // reports.
        assertEquals(Build.VERSION.SDK_INT, reply)
    }

    @Test
    fun registeredInvokerCarriesNativeCallsToTheDartSide() {
        var received: String? = null
        MethodChannel(FlutterBoost.instance().engine.dartExecutor.dartSide, "flutter.io/native_invoke_method_channel")
            .setMethodCallHandler { call, result -> received = call.method + " " + call.arguments; result.success("ok") }
        var answer: Any? = null
        FlutterInvokerRegistry.callFlutter("updateUserInfo", "{\"uid\":\"7\"}") { answer = it }
        // The message and the handler's reply are posted to the main looper, so idle is needed
        // before either is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("updateUserInfo {\"uid\":\"7\"}", received)
        assertNotNull(answer)
        assertEquals("ok", answer)
    }
}
