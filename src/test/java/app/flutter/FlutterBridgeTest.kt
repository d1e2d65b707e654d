/*
 * Sets up the app's Flutter layer with UtilsInitializer and FlutterBoostInitializer on a blank
 * Activity, then drives it from both ends. Routes go in through SchemeNavigator or
 * FlutterBoost.open. Method channels opened on the engine's dartSide play the Dart end. An overlay
 * host and a route fragment's bus subscription are also checked. SchemeNavigator is a process-wide
 * object, so its two private collections are emptied before each test and refilled from a snapshot
 * afterwards. Wherever a channel reply is posted to the main looper, the test idles that looper
 * before asserting.
 */
package app.flutter

import android.app.Activity
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.zenbefen.android.lib_architecture.startup.UtilsInitializer
import com.zenbefen.android.mod_flutter.FlutterMethodInvoker
import com.zenbefen.android.mod_flutter.activity.HogeFlutterActivity
import com.zenbefen.android.mod_flutter.activity.HogeFlutterTransparentActivity
import com.zenbefen.android.mod_flutter.startup.FlutterBoostInitializer
import io.flutter.plugin.common.MethodChannel
import navigation.SchemeNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Flutter bridge as the initializers set it up: routes open HogeFlutterActivity, native calls
 * reach the Dart side over the plugin's channel.
 */
@RunWith(RobolectricTestRunner::class)
class FlutterBridgeTest {
    private lateinit var home: Activity

    // SchemeNavigator is a process-wide object other test classes also fill: each test starts it
    // empty and gives back what it held.
    private val routeLists = listOf("dispatchers", "interceptors").map { name ->
        SchemeNavigator::class.java.getDeclaredField(name).apply { isAccessible = true }.get(SchemeNavigator)
    }
    /**
     * The snapshot is taken when the test instance is built, before setUp clears the collections,
     * so it holds whatever other test classes put there.
     */
    private val saved = routeLists.map { copyOf(it) }

    /**
     * The field is either a TreeMap or a List, so the copy keeps its kind; any other type fails
     * with ClassCastException.
     */
    private fun copyOf(list: Any): Any = when (list) {
        is java.util.TreeMap<*, *> -> java.util.TreeMap(list)
        else -> ArrayList(list as List<*>)
    }

    @Suppress("UNCHECKED_CAST")
    private fun restore(from: List<Any>?) {
        // restore(null) only clears each collection, while restore(saved) also refills each one
        // from the snapshot at the same index. Both change the collections in place, so the
        // navigator keeps its own instances.
        routeLists.forEachIndexed { i, list ->
            when (list) {
                is java.util.TreeMap<*, *> -> { (list as java.util.TreeMap<Any, Any>).clear(); from?.let { list.putAll(it[i] as Map<Any, Any>) } }
                else -> { (list as ArrayList<Any>).clear(); from?.let { list.addAll(it[i] as List<Any>) } }
            }
        }
    }

    @Before
    fun setUp() {
        // Clearing first means the initializers below register into empty collections, so the
        // routes are exactly the ones these initializers add.
        restore(null)
        val app = RuntimeEnvironment.getApplication()
        UtilsInitializer().create(app)
        FlutterBoostInitializer().create(app)
        // Routes start from home, and shadowOf(home).nextStartedActivity hands back, one at a
        // time, the intents it launched.
        home = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = restore(saved)

    @Test
    fun flutterRouteThroughSchemeNavigatorOpensHogeFlutterActivityWithItsUrlAndParams() {
        // The host "news" becomes the page sign and the path "NewsList" becomes the url. The query
        // id=9 joins the caller's "from" entry in the custom parameter map.
        assertTrue(SchemeNavigator.navigate("hmas://news/NewsList?id=9", home, mapOf("from" to "test")))

        val intent = shadowOf(home).nextStartedActivity
        assertEquals(HogeFlutterActivity::class.java.name, intent.component!!.className)
        assertEquals("NewsList", intent.getStringExtra("url"))
        val params = intent.getSerializableExtra("url_param") as Map<*, *>
        assertEquals("news", params["hmas_page_sign"])
        val custom = params["hmas_page_custom_parameter"] as Map<*, *>
        assertEquals("test", custom["from"])
        // The id may arrive typed, as the Int 9, so comparing its toString covers either form.
        assertEquals("9", custom["id"].toString())

        // Launching the page with that same intent checks that the activity reads its url extra
        // back.
        val page = Robolectric.buildActivity(HogeFlutterActivity::class.java, intent).setup().get()
        assertEquals("NewsList", page.url)
    }

    @Test
    fun floatingOrTransparentPagesOpenTheTransparentActivity() {
        // Either entry on its own, pageTransition "presentFloat" or pageTransparent "1", is enough
        // to pick the transparent activity.
        for (custom in listOf(mapOf("pageTransition" to "presentFloat"), mapOf("pageTransparent" to "1"))) {
            FlutterBoost.instance().open(
                FlutterBoostRouteOptions.Builder().pageName("Float").arguments(hashMapOf<String, Any>("hmas_page_custom_parameter" to custom)).build()
            )
            assertEquals(HogeFlutterTransparentActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun nativeCallArrivesOnTheDartSideAndItsReplyComesBack() {
        var received: String? = null
        // This handler on dartSide plays Dart on the channel that FlutterMethodInvoker calls into,
        // and it replies "ok".
        MethodChannel(FlutterBoost.instance().engine.dartExecutor.dartSide, "flutter.io/native_invoke_method_channel")
            .setMethodCallHandler { call, result -> received = call.method + " " + call.arguments; result.success("ok") }
        var answer: Any? = null
        FlutterMethodInvoker().callFlutter("updateUserInfo", "{\"uid\":\"7\"}") { answer = it }
        // Both the message and its reply are delivered through the main looper, so without idle
        // neither received nor answer would be set.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("updateUserInfo {\"uid\":\"7\"}", received)
        assertEquals("ok", answer)
    }

    @Test
    fun aNativeRouteWithNoArgumentsOpensItsPage() {
        // The call has no "arguments" key, so this checks that the page name still reaches the url
        // extra when the map is missing.
        MethodChannel(FlutterBoost.instance().engine.dartExecutor.dartSide, FlutterBoost.ROUTE_CHANNEL)
            .invokeMethod("pushNativeRoute", mapOf("pageName" to "f_news_list", "uniqueId" to "r3"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("f_news_list", shadowOf(home).nextStartedActivity?.getStringExtra("url"))
    }

    @Test
    fun theOverlayHostDoesNothingWithoutAWindowElseUsesTheDecorView() {
        val host = app.overlay.FlutterOverlayHost()
        val overlay = android.view.View(home)
        // The view is removed without ever having been added, then added through the application
        // context, which has no window. Both leave the view without a parent.
        host.removeOverlay(home.applicationContext, overlay)
        host.addOverlay(home.applicationContext, overlay)
        assertEquals(null, overlay.parent)
        host.addOverlay(home, overlay)
        assertEquals(home.window.decorView, overlay.parent)
    }

    /**
     * Counts applyVisibility calls, so the test can see whether the fragment still reacts to the
     * player event.
     */
    class CountingPage : flutter.FlutterRouteFragment() {
        var asked = 0
        override fun applyVisibility(visible: Boolean) { asked++ }
    }

    @Test
    fun aRemovedRoutePageNoLongerFollowsThePlayerEvent() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val page = CountingPage()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        host.supportFragmentManager.beginTransaction().remove(page).commitNow()
        // Reset after the add and remove, so calls made during that lifecycle don't count.
        page.asked = 0
        // The event is posted after removal, and a count still at 0 shows the subscription ended
        // with the fragment.
        livedata.bus.EventBus.getWithDefault("EventPlayerShowNative", Boolean::class.java, null).value = true
        assertEquals(0, page.asked)
    }
}
