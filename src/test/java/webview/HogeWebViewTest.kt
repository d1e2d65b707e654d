package webview

import android.app.Activity
import android.widget.FrameLayout
import bridge.DefaultWebHandler
import com.android.hoge.webview_java.framework.external.HogeWebView
import com.idlefish.flutterboost.FlutterBoost
import com.zenbefen.android.mod_flutter.startup.FlutterBoostInitializer
import manager.HandlerRegistry
import manager.WebViewTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/**
 * HogeWebView hosts a LongPressWebView whose JS bridge carries calls both ways through the
 * bridge's url protocol; the page attached last is the current one (what Flutter's callJsMethod
 * and webPageRefresh act on); Flutter pages embed it as the hmas_native_h5_webview platform view.
 * Robolectric runs no JS: the test plays the page's part by loading the bridge's yy:// urls.
 */
@RunWith(RobolectricTestRunner::class)
class HogeWebViewTest {
    /**
     * JUnit creates a new test class instance for each test, so every test gets a freshly set-up
     * activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun pageCallsReachTheirHandlerAndAnswersGoBackToThePage() {
        val hoge = HogeWebView(activity)
        // The bridge and the web client live on the inner LongPressWebView, not on the HogeWebView
        // wrapper.
        val web = hoge.iWebView as LongPressWebView
        var received: Pair<HogeWebView, String>? = null
        // Registers into the shared registry under getUserInfo; the handler records the view and
        // the data, then answers "signedOut".
        HandlerRegistry.getInstance().handlers["getUserInfo"] = DefaultWebHandler { view, data, callback ->
            received = view to data
            callback.onCallback("signedOut")
        }

        // A native call waits until the page has loaded.
        web.callHandler("onShow", "visible") {}
        // Nothing is loaded yet because the onShow call waits for the page.
        assertNull(shadowOf(web).lastLoadedUrl)
        web.webClient.onPageFinished(web, "https://page.example/")
        // The message is JSON inside a quoted JS string, so its quotes appear escaped; the first
        // native callback id starts with JAVA_CB_1_.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("_handleMessageFromNative('{\\\"callbackId\\\":\\\"JAVA_CB_1_"))

        // The page signals its queue, native fetches it, the page returns it.
        assertTrue(web.webClient.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/"))
        // Native answers the queue signal by asking the page to hand over its queue.
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(web).lastLoadedUrl)
        val queue = """[{"handlerName":"getUserInfo","data":"uid","callbackId":"cb_7"}]"""
        assertTrue(web.webClient.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8")))

        // The handler receives the HogeWebView wrapper, not the inner LongPressWebView.
        assertSame(hoge, received!!.first)
        assertEquals("uid", received!!.second)
        val answer = shadowOf(web).lastLoadedUrl
        // The answer carries the page's callbackId back as responseId, so the page can match it to
        // its pending call.
        assertTrue(answer, answer.contains("\\\"responseId\\\":\\\"cb_7\\\"") && answer.contains("\\\"responseData\\\":\\\"signedOut\\\""))
    }

    @Test
    fun aQuoteInAMessageStaysInsideThePagesString() {
        val web = HogeWebView(activity).iWebView as LongPressWebView
        web.callHandler("onShow", "it's") {}
        web.webClient.onPageFinished(web, "https://page.example/")
        // The apostrophe is escaped as \' so it cannot end the single-quoted JS string that wraps
        // the message.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("it\\'s"))
    }

    @Test
    fun theWebViewAttachedLastIsCurrentUntilReleased() {
        // The views have to be attached to the activity's window before the tracker counts them.
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val first = HogeWebView(activity).also { root.addView(it) }
        val second = HogeWebView(activity).also { root.addView(it) }
        // second was attached after first, so it is the current web view.
        assertSame(second, WebViewTracker.getInstance().currentWebView)

        second.release()
        // Releasing the current view makes the one attached before it current again.
        assertSame(first, WebViewTracker.getInstance().currentWebView)
    }

    @Test
    fun flutterH5PlatformViewShowsItsLinkOrHtml() {
        // Creating the initializer sets up the engine, which registers the hmas_native_h5_webview
        // factory.
        FlutterBoostInitializer().create(RuntimeEnvironment.getApplication())
        val factory = FlutterBoost.instance().engine.getPlatformViewFactory("hmas_native_h5_webview")

        // The creation params key "outlink" makes the view load that url directly.
        val link = factory.create(activity, 1, mapOf("outlink" to "https://news.example/a.html"))
        assertEquals("https://news.example/a.html", shadowOf((link.view as HogeWebView).iWebView as LongPressWebView).lastLoadedUrl)

        // The key "hmas_html" loads the markup as data with the text/html mime type instead of a
        // url.
        val html = factory.create(activity, 2, mapOf("hmas_html" to "<p>Hello</p>"))
        val loaded = shadowOf((html.view as HogeWebView).iWebView as LongPressWebView).lastLoadDataWithBaseURL
        assertTrue(loaded.data.contains("<p>Hello</p>") && loaded.mimeType == "text/html")
    }
}
