/*
 * Boots the app through androidx.startup, then sends pushNativeRoute on FlutterBoost's route
 * channel from the engine's dartSide, as a Dart page would. It checks that the app's FlutterBoost
 * delegate turns a "web" page with an outlink into a WebActivity launch from the activity on top.
 */
package app.flutter

import android.app.Activity
import android.os.Looper
import androidx.startup.InitializationProvider
import com.idlefish.flutterboost.FlutterBoost
import com.zenbefen.android.comp_webview.WebActivity
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Dart side's route request reaches the app's delegate: a floating web link opens WebActivity. */
@RunWith(RobolectricTestRunner::class)
class FlutterRouteRequestTest {
    @Test
    fun pushNativeRouteWithAWebLinkOpensWebActivityWithIt() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zenbefen.android.yancwireless.androidx-startup")
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val link = "https://example.com/news/1.html"
        // hmas_page_sign "web" together with hmas_page_outlink selects the web page, and the
        // floating transition and nav bar colour travel along with them.
        val arguments = mapOf("hmas_page_sign" to "web", "hmas_page_outlink" to link, "pageTransition" to "presentFloat", "navBarColor" to "#FFFFFF")

        MethodChannel(FlutterBoost.instance().engine.dartExecutor.dartSide, FlutterBoost.ROUTE_CHANNEL)
            .invokeMethod("pushNativeRoute", mapOf("pageName" to "web", "arguments" to arguments, "uniqueId" to "web-1"))
        // The channel message arrives through the main looper, so idle runs the delegate before
        // the intent is read.
        shadowOf(Looper.getMainLooper()).idle()

        val intent = shadowOf(home).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component?.className)
        // The outlink passes unchanged as the url extra.
        assertEquals(link, intent.getStringExtra("url"))
    }
}
