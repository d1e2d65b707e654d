package app.flutter

import android.app.Activity
import android.os.Build
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.zenbefen.android.mod_flutter.activity.HogeFlutterActivity
import com.zenbefen.android.mod_flutter.activity.HogeFlutterTransparentActivity
import com.zenbefen.android.mod_flutter.startup.FlutterBoostInitializer
import com.zenbefen.android.mod_flutter.startup.FlutterInitializer
import invoker.FlutterInvokerRegistry
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Flutter bridge as the initializers set it up: routes open HogeFlutterActivity, the Dart
 * side's calls reach the app's handlers, native calls reach the Dart side.
 */
@RunWith(RobolectricTestRunner::class)
class FlutterBridgeTest {
    private lateinit var home: Activity

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        FlutterBoostInitializer().create(app)
        FlutterInitializer().create(app)
        home = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun flutterRouteOpensHogeFlutterActivityWithItsUrlAndParams() {
        FlutterBoost.instance().open(
            FlutterBoostRouteOptions.Builder().pageName("NewsList").uniqueId("u1")
                .arguments(hashMapOf("hmas_page_sign" to "news", "hmas_page_custom_parameter" to mapOf("id" to "9"))).build()
        )
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(HogeFlutterActivity::class.java.name, intent.component!!.className)
        assertEquals("NewsList", intent.getStringExtra("url"))
        val params = intent.getSerializableExtra("url_param") as Map<*, *>
        assertEquals("news", params["hmas_page_sign"])
        assertEquals(mapOf("id" to "9"), params["hmas_page_custom_parameter"])

        val page = Robolectric.buildActivity(HogeFlutterActivity::class.java, intent).setup().get()
        assertEquals("NewsList", page.url)
    }

    @Test
    fun floatingOrTransparentPagesOpenTheTransparentActivity() {
        for (custom in listOf(mapOf("pageTransition" to "presentFloat"), mapOf("pageTransparent" to "1"))) {
            FlutterBoost.instance().open(
                FlutterBoostRouteOptions.Builder().pageName("Float").arguments(hashMapOf("hmas_page_custom_parameter" to custom)).build()
            )
            assertEquals(HogeFlutterTransparentActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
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
        assertEquals(Build.VERSION.SDK_INT, reply)
    }

    @Test
    fun nativeCallArrivesOnTheDartSideAndItsReplyComesBack() {
        var received: String? = null
        MethodChannel(FlutterBoost.instance().engine.dartExecutor.dartSide, "flutter.io/native_invoke_method_channel")
            .setMethodCallHandler { call, result -> received = call.method + " " + call.arguments; result.success("ok") }
        var answer: Any? = null
        FlutterInvokerRegistry.callFlutter("updateUserInfo", "{\"uid\":\"7\"}") { answer = it }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("updateUserInfo {\"uid\":\"7\"}", received)
        assertNotNull(answer)
        assertEquals("ok", answer)
    }
}
