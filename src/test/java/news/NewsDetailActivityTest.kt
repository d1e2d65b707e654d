package news

import testing.installManifestProviders
import testing.idleUntil
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.mod_newsdetail.NewsDetailActivity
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
 * NewsDetailActivity as the app opens it: the app boots, the page is opened through ARouter's
 * /news_detail/NewsInfoStyle1 with the news id in hmas_page_custom_parameter, fetches the detail
 * from the server's newsDetail API and loads the rendered article into its web view.
 */
@RunWith(RobolectricTestRunner::class)
class NewsDetailActivityTest {
    private var stubServer: server.StubServer? = null

    @Before
    fun boot() {
        stubServer = server.StubServer().start()
        val app = RuntimeEnvironment.getApplication()
        installManifestProviders(app)
        idleUntil { ConfigCenter.mainConfigReady.value == true }
    }

    @After
    fun close() {
        stubServer?.stop()
    }


    @Test
    fun fetchedDetailIsRenderedIntoTheWebView() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/news_detail/NewsInfoStyle1")
            .withString("hmas_page_custom_parameter", "{\"id\":\"1\"}").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(NewsDetailActivity::class.java, intent).setup().get()
        val web = shadowOf(activity.binding.webView.iWebView.view as WebView)
        idleUntil { web.lastLoadDataWithBaseURL?.data?.contains("Stub news") == true }

        val page = web.lastLoadDataWithBaseURL!!
        // The placeholder became the component node in the page's own tag, with the ratio of its aspect.
        assertTrue(page.data, page.data.contains("<section class=\"scroll-render hmas-srid-image_1\" data-component-type='image' data-component-ratio='1.3333334' style=\"width: 100%; height: 10px; margin: 0;\"></section>"))
        assertTrue(page.data.contains("window.clientInfo = { hmas_nightStyle : \"0\", hmas_fontSize : \"2\" }"))
        assertTrue(page.data.contains("window.newsInfo = {"))
        // No sign given: the template folder is zhengwen under the current news path.
        assertTrue(page.baseUrl, page.baseUrl.endsWith("zhengwen/"))
        assertEquals("text/html", page.mimeType)
    }
}
