/*
 * Exercises the wakelock plugin through its pigeon channels, playing the Dart side of the
 * FlutterBoost engine. Replies are maps with a "result" or an "error" key. Keeping the screen on
 * is observed as FLAG_KEEP_SCREEN_ON on the window of the page that is showing.
 */
package wakelock

import android.view.WindowManager
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The wakelock plugin as the engine registers it, driven from the Dart side. */
@RunWith(RobolectricTestRunner::class)
class WakelockPluginTest {
    private val setChannel = "dev.flutter.pigeon.WakelockApi.setWakelock"
    private val isEnabledChannel = "dev.flutter.pigeon.WakelockApi.isEnabled"

    /**
     * setUp starts the shared engine before each test; the delegate ignores every route push, and
     * no options are passed.
     */
    @Before
    fun setUp() {
        FlutterBoost.instance().setup(RuntimeEnvironment.getApplication(), object : FlutterBoostDelegate {
            override fun pushNativeRoute(options: FlutterBoostRouteOptions) {}
            override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {}
        }, null)
    }

    /**
     * The reply is taken from the callback; if it arrives only after send returns, this returns
     * null.
     */
    private fun dartSend(channel: String, message: Any?): Any? {
        var reply: Any? = null
        FlutterBoost.instance().engine.dartExecutor.dartSide.send(channel, message) { reply = it }
        return reply
    }

    @Test
    fun dartKeepsTheScreenOnWhileAPageShows() {
        // A shown FlutterBoostActivity gives the plugin a window to set flags on.
        val page = Robolectric.buildActivity(FlutterBoostActivity::class.java).setup().get()

        // setWakelock returns nothing, so its reply is a map whose "result" is null.
        assertEquals(mapOf("result" to null), dartSend(setChannel, mapOf("keepScreenOn" to true)))
        assertTrue(page.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        // isEnabled wraps the state in a nested map under "result".
        assertEquals(mapOf("result" to mapOf("keepScreenOn" to true)), dartSend(isEnabledChannel, null))

        dartSend(setChannel, mapOf("keepScreenOn" to false))
        // Masking with the flag gives 0 once keepScreenOn is false.
        assertEquals(0, page.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @Test
    fun withoutAPageDartGetsAnError() {
        // With no page built in this test, the plugin replies with a map whose "error" entry names
        // WakelockException.
        val reply = dartSend(isEnabledChannel, null) as Map<*, *>
        assertTrue(reply["error"].toString().contains("WakelockException"))
    }
}
