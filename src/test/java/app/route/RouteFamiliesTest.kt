package app.route

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.startup.InitializationProvider
import com.zenbefen.android.comp_webview.WebActivity
import com.zenbefen.android.mod_flutter.activity.HogeFlutterActivity
import livedata.bus.EventBus
import navigation.SchemeNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Routes through SchemeNavigator as androidx.startup's initializers set it up (UtilsInitializer's
 * dispatcher and interceptors, FlutterBoostInitializer), from a page the user is on. One case, as
 * FlutterBoost and the navigator are set up once a process.
 */
@RunWith(RobolectricTestRunner::class)
class RouteFamiliesTest {
    @Test
    fun commandsFlutterPagesAndOtherSchemesEachGoTheirWay() {
        // Each initializer runs once a process, so every step below shares one navigator and
        // FlutterBoost.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zenbefen.android.yancwireless.androidx-startup")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val main = shadowOf(Looper.getMainLooper())

        // A dispatcher command posts its event.
        val closed = EventBus.getWithDefault("EventCloseDrawer", Boolean::class.java, null)
        assertTrue(SchemeNavigator.navigate("closeDrawer", activity))
        main.idle()
        assertEquals(true, closed.value)
        // A tab switch without sign or index, and without a custom parameter map, changes no tab.
        assertTrue(SchemeNavigator.navigate("selectTabBar?", activity, mapOf("hmas_page_sign" to "home")))
        assertTrue(SchemeNavigator.navigate("selectTabBar?", activity, mapOf("hmas_page_custom_parameter" to mapOf("x" to 1))))

        // A news id becomes its hmas:// page, which FlutterBoost opens.
        assertTrue(SchemeNavigator.navigate("news#42", activity))
        main.idle()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(HogeFlutterActivity::class.java.name, page.component?.className)
        // The id is only checked as appearing somewhere in the extras, under no particular key.
        assertTrue(page.extras.toString().contains("42"))

        // A bare page sign falls to DefaultRouteInterceptor, which makes it an hmas:// page.
        assertTrue(SchemeNavigator.navigate("mine", activity))
        main.idle()
        val mine = shadowOf(activity).nextStartedActivity
        assertEquals(HogeFlutterActivity::class.java.name, mine.component?.className)
        // The bare sign itself travels as the page's url extra.
        assertEquals("mine", mine.getStringExtra("url"))

        // Web links go to the web page route; mini-program links go to WeChat and do not fall
        // through to a Flutter page or to the system.
        assertTrue(SchemeNavigator.navigate("https://example.com/a?b=1", activity))
        main.idle()
        assertEquals(WebActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(SchemeNavigator.navigate("weapp://gh_123/pages/index", activity))
        main.idle()
        // navigate returned true, yet nothing was started from the activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // Another scheme goes to the system as ACTION_VIEW.
        assertTrue(SchemeNavigator.navigate("market://details?id=x", activity))
        val other = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, other.action)
        assertEquals("market://details?id=x", other.dataString)
    }
}
