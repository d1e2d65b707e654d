/*
 * Drives statistics end to end: it accepts privacy, opens the home screen through routing, then
 * inspects the single invoker that StatisticsManager holds. Each component records what it is sent
 * in its reports list, so the test can check the first-open event, an event relayed from a mini
 * program, and the user info. The user info is refreshed when a login notification arrives from
 * the Flutter engine's Dart side.
 */
package statistics

import android.os.Looper
import app.dravonor.DravoNorFunctionUtil
import app.lifecycle.AppLifecycleHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.idlefish.flutterboost.FlutterBoost
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.framework.HooAidlCallback
import com.zenbefen.android.mod_home.activity.HomeActivity
import com.zenbefen.android.statisticsbase.KeptStatistics
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import storage.PreferenceStore
import testing.idleUntil
import testing.installManifestProviders

/** Statistics as the app reports them: from its start, after the privacy consent, to the components its config names. */
@RunWith(RobolectricTestRunner::class)
class StatisticsTest {

    /**
     * The getter fetches the application on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun boot() {
        installManifestProviders(app)
        // Installing the providers starts the config load; the test waits on the main looper until
        // the main config is marked ready.
        idleUntil { ConfigCenter.mainConfigReady.value == true }
    }

    @Test
    fun homesFirstOpenReachesEveryStatisticsComponentTheConfigNames() {
        // The statistics SDKs start once the user agrees to the privacy policy.
        AppLifecycleHelper.markPrivacyAccepted()
        // Robolectric does not launch this activity; it records the intent that routing starts,
        // and the next line picks that intent up.
        ARouter.getInstance().build("/home/default").navigation(app)
        // Building HomeActivity from the recorded intent gives it the extras the route supplied.
        Robolectric.buildActivity(HomeActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Runs work the activity posted to the main looper, so the first-open reports have been
        // sent before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // single() also asserts that exactly one invoker exists.
        val invoker = ReflectionHelpers.getField<List<StatisticsInvoker>>(StatisticsManager, "invokers").single()
        val components = ReflectionHelpers.getField<List<KeptStatistics>>(invoker, "statisticsAccesses")
        // The expected order is the order in which the invoker created the components from the
        // config.
        assertEquals(
            listOf("SobeyStatisticsUtils", "TmuyunStatisticsUtils", "ShwAnalyticsStatisticsUtils", "HmasHaiboStatisticUtils"),
            components.map { it.javaClass.simpleName })
        // Index 1 is the Tmuyun component; its appId comes from its block in the main config.
        assertEquals("yanc-tmuyun", components[1].config!!.getString("appId"))
        // Each component must have received a report whose text contains the quoted event key
        // firstOpenApp.
        components.forEach { c -> assertTrue(c.reports.any { "\"firstOpenApp\"" in it }) }
        // A mini program's statistics call reaches them too.
        DravoNorFunctionUtil.callHooExpandMethod("sendHMASStatisticsData", """{"eventKey":"readNews"}""", object : HooAidlCallback.Stub() {
            // The result is ignored; the test checks what the components received instead.
            override fun callback(result: String?) {}
        })
        // The last report must equal the JSON that was passed in, character for character.
        components.forEach { c -> assertEquals("""{"eventKey":"readNews"}""", c.reports.last()) }

        // ShwAnalytics has the user info at once, and again when the Flutter side reports a login.
        val shw = components[2]
        // The user info is filled in off the main thread, so the test polls until last_login_ip
        // appears.
        idleUntil { shw.getUserInfo().has("last_login_ip") }
        // The Flutter side's user info is read from this preference key when the login
        // notification arrives.
        PreferenceStore.putString("flutter.hmas_userInfo", """{"userId":"42"}""")
        // Sends from the Dart side of the boost engine, as a Flutter page would, so the message
        // goes through the engine's native channel handler.
        MethodChannel(FlutterBoost.instance().engine.dartExecutor.dartSide, "flutter.io/native_channel_method")
            .invokeMethod("postNativeNotification", mapOf("name" to "hmas_GetUserInfoOnLogin"))
        idleUntil { shw.getUserInfo().optString("userId") == "42" }
        assertEquals("42", shw.getUserInfo().optString("userId"))
        // The login update adds userId while keeping last_login_ip.
        assertTrue(shw.getUserInfo().has("last_login_ip"))
    }
}
