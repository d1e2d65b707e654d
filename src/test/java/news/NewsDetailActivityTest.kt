/*
 * Opens the news detail page the way the app does and checks what ends up on screen. Each test
 * starts a stub server that answers the page's requests, boots the application's providers and
 * waits for the main config; the server is stopped afterwards. The first test follows the fetched
 * detail into the HTML loaded by the web view. The second turns render items into native image,
 * audio and video views and drives their taps.
 */
package news

import testing.installManifestProviders
import testing.idleUntil
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import app.render.RenderViewUtil
import com.zenbefen.android.comp_webview.view.HogeWebImageView
import com.zenbefen.android.lib_architecture.util.NewsDetailViewWrapper
import com.zenbefen.android.lib_hogeview.model.RenderBeanItem
import com.zenbefen.android.lib_hogeview.view.audio.progressview.BaseAudioView
import com.zenbefen.android.mod_flutter.activity.HogeFlutterActivity
import org.json.JSONObject
import player.menu.MenuVideoPlayer
import ui.dialog.OptionsDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.mod_newsdetail.NewsDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * NewsDetailActivity as the app opens it: the app boots, the page is opened through ARouter's
 * /news_detail/NewsInfoStyle1 with the news id in hmas_page_custom_parameter, fetches the detail
 * from the server's newsDetail API and loads the rendered article into its web view.
 */
@RunWith(RobolectricTestRunner::class)
class NewsDetailActivityTest {
    /**
     * Null until boot() starts it; close() stops it after each test.
     */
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
        // The news id travels as JSON in hmas_page_custom_parameter. ARouter's navigation is
        // recorded on the application's shadow, and the activity is built from the recorded
        // intent.
        ARouter.getInstance().build("/news_detail/NewsInfoStyle1")
            .withString("hmas_page_custom_parameter", "{\"id\":\"1\"}").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(NewsDetailActivity::class.java, intent).setup().get()
        // The web view's shadow keeps its last loadDataWithBaseURL call, holding the HTML, base
        // URL and MIME type the page loaded.
        val web = shadowOf(activity.binding.webView.iWebView.view as WebView)
        // The detail arrives asynchronously, so the test idles until the loaded HTML carries the
        // stub article's text.
        idleUntil { web.lastLoadDataWithBaseURL?.data?.contains("Stub news") == true }

        val page = web.lastLoadDataWithBaseURL!!
        // The placeholder became the component node in the page's own tag, with the ratio of its aspect.
        assertTrue(page.data, page.data.contains("<section class=\"scroll-render hmas-srid-image_1\" data-component-type='image' data-component-ratio='1.3333334' style=\"width: 100%; height: 10px; margin: 0;\"></section>"))
        // The HTML must also set window.clientInfo with night style "0" and font size "2", and
        // define window.newsInfo.
        assertTrue(page.data.contains("window.clientInfo = { hmas_nightStyle : \"0\", hmas_fontSize : \"2\" }"))
        assertTrue(page.data.contains("window.newsInfo = {"))
        // No sign given: the template folder is zhengwen under the current news path.
        assertTrue(page.baseUrl, page.baseUrl.endsWith("zhengwen/"))
        assertEquals("text/html", page.mimeType)
    }

    /**
     * Collects the text of every TextView under a view, depth first in child order, so a dialog's
     * labels can be compared as one list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun renderItemsBecomeTheirNativeViews() {
        // Every media source reports 60 s, so the audio and video views can prepare.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/news_detail/NewsInfoStyle1")
            .withString("hmas_page_custom_parameter", "{\"id\":\"1\"}").navigation(app)
        val activity = Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = activity.binding.webView
        // Render data keyed by item name: an image given by host, path and file name; an audio
        // stream with a title; and a video with a title and its own preview image.
        val data = JSONObject("""{
            "image_1": {"host": "http://127.0.0.1:8787/", "filepath": "files/", "filename": "launch1.png"},
            "audio_1": {"video_url": "http://127.0.0.1:8787/files/morning.mp3", "title": "Morning show"},
            "video_1": {"video_url": "http://127.0.0.1:8787/files/clip.mp4", "title": "Clip",
                        "indexpic": {"host": "http://127.0.0.1:8787/", "filepath": "files/", "filename": "launch1.png"}}
        }""")
        // Builds a render item that carries only a name and a type; its other fields are blank,
        // null or zero.
        fun item(name: String, type: String) = RenderBeanItem("", 0, name, null, "", type)

        // The image: kept by name, a tap opens the image viewer, a long press offers the image menu.
        val image = RenderViewUtil.resolveView(webView, item("image_1", "image"), data, 0, "[]", 300, 200) as HogeWebImageView
        // Resolving the same name again must return the same view instance.
        assertSame(image, RenderViewUtil.resolveView(webView, item("image_1", "image"), data, 0, "[]", 300, 200))
        image.performClick()
        val viewer = shadowOf(app).nextStartedActivity
        assertEquals(HogeFlutterActivity::class.java.name, viewer.component!!.className)
        // The tap starts HogeFlutterActivity with f_photo_browser as its url extra.
        assertEquals("f_photo_browser", viewer.getStringExtra("url"))
        // Gives the image a measured size and a layout of 300 by 200 before the long press is
        // sent.
        image.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        image.layout(0, 0, 300, 200)
        image.onLongClick(image)
        // The options dialog is awaited by idling until it is the latest dialog. Its two labels
        // are then read from its window's view tree.
        idleUntil { ShadowDialog.getLatestDialog() is OptionsDialog }
        val menu = ShadowDialog.getLatestDialog() as OptionsDialog
        assertEquals(listOf("保存到相册", "取消"), texts(menu.window!!.decorView))

        // The audio card plays the item's stream under its title.
        val audio = RenderViewUtil.resolveView(webView, item("audio_1", "audio"), data, 0, "[]", 300, 200) as BaseAudioView
        assertEquals("Morning show", audio.audio_title.text.toString())

        // The video preview: a tap lays the player, playing the item's video, over it.
        val preview = RenderViewUtil.resolveView(webView, item("video_1", "video"), data, 0, "[]", 300, 200)!!
        // The preview is put into a parent, so a tap can add the player beside it. The parent then
        // has two children: the second is a NewsDetailViewWrapper whose first child is the
        // MenuVideoPlayer.
        val page = FrameLayout(activity)
        page.addView(preview)
        preview.performClick()
        assertEquals(2, page.childCount)
        val player = (page.getChildAt(1) as NewsDetailViewWrapper).getChildAt(0) as MenuVideoPlayer
        assertEquals("Clip", player.playBean!!.title)
    }
}
