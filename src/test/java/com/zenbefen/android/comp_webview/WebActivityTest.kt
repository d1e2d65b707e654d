/*
 * Opens web links through SchemeNavigator from a plain activity with the page options a Flutter
 * route would pass, then builds WebActivity from the intent that was started. The test drives the
 * page through its web view's client listener. The long test walks one page through loading, the
 * document chooser, the camera path of an image input, and the share button. Shared helpers repeat
 * the opening, the photo choice and the declined explanation for the shorter tests. Every opening
 * sets up InitializationProvider first, and the tests run in name order.
 */
package com.zenbefen.android.comp_webview

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.startup.InitializationProvider
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.mod_flutter.activity.HogeFlutterTransparentActivity
import navigation.SchemeNavigator
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

/**
 * A web link with page options (as FlutterRouteDelegate passes a page's arguments to
 * SchemeNavigator) goes through WebPageRouterInterceptor and ARouter's /web/Default to WebActivity,
 * which opens as a floating window and loads the link; the page's file input goes to the system
 * chooser and gets the pick back, an image input's camera photo comes back through the file provider; the menu button opens the share page.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class WebActivityTest {
    @Test
    fun aWebLinkWithItsOptionsOpensAFloatingWebPageThatLoadsIt() {
        // Runs the startup initializers so routing is in place before navigating.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zenbefen.android.yancwireless.androidx-startup")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val main = shadowOf(Looper.getMainLooper())
        val link = "https://example.com/news/1.html"
        val options = mapOf<String, Any?>("pageTransition" to "presentFloat", "heightPercent" to 0.6f,
            "progressColor" to "#FF3366", "navBarColor" to "#FFFFFF", "title" to "Page", "showShareButton" to 1)

        assertTrue(SchemeNavigator.navigate(link, from, options))
        // Routing finishes on the main looper, so the looper is idled before the started activity
        // is read.
        main.idle()
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component?.className)
        assertEquals(link, intent.getStringExtra("url"))

        val page = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        main.idle()
        val web = page.binding.webView.iWebView as WebView
        assertEquals(link, shadowOf(web).lastLoadedUrl)
        // presentFloat with heightPercent 0.6 gives the container a real pixel height;
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so a positive value rules them
        // out.
        assertTrue(page.binding.container.layoutParams.height > 0)
        assertEquals(View.VISIBLE, page.binding.actionBar.visibility)

        // The page's file input: a document type goes to the system chooser; its pick goes back.
        var picked: Array<Uri>? = null
        val params = chooserParams("application/pdf")
        // true means the page takes the request and will answer the callback itself.
        assertTrue(page.binding.webView.iWebClientListener.onShowFileChooser(web, { picked = it }, params))
        val chooser = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val doc = Uri.parse("content://docs/1.pdf")
        // The chooser's result is fed back with the picked document as its data URI.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(doc))
        assertEquals(listOf(doc), picked?.toList())

        // An image input offers the camera; the photo it takes comes back through the file provider.
        shadowOf(page.application).grantPermissions(Manifest.permission.CAMERA)
        var shot: Array<Uri>? = null
        val imageParams = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        page.binding.webView.iWebClientListener.onShowFileChooser(web, { shot = it }, imageParams)
        main.idle()
        // An image input first shows the TwoOptions dialog, and options_one leads to the camera.
        val dialog = page.supportFragmentManager.findFragmentByTag("TwoOptions") as DialogFragment
        dialog.dialog!!.findViewById<View>(com.zenbefen.android.lib_architecture.R.id.options_one).performClick()
        main.idle()
        val camera = shadowOf(page).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // EXTRA_OUTPUT points into the app's file provider; with RESULT_OK and no data intent,
        // that same URI is what the input gets back.
        assertEquals("com.zenbefen.android.yancwireless.fileprovider", output.authority)
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertEquals(listOf(output), shot?.toList())

        // The menu button opens the share page with the page's link.
        page.binding.actionBar.findViewById<View>(com.zenbefen.android.lib_hogeview.R.id.btn_right).performClick()
        main.idle()
        val share = shadowOf(page).nextStartedActivity
        assertEquals(HogeFlutterTransparentActivity::class.java.name, share.component?.className)
        // The share page's extras are checked as text, so only the link's presence is pinned.
        assertTrue(share.extras.toString(), share.extras.toString().contains(link))
    }

    private val link = "https://example.com/news/2.html"
    /**
     * A getter, so each use reads the main looper of the running test.
     */
    private val main get() = shadowOf(Looper.getMainLooper())

    /** Opens the link as a Flutter page's route request does, with these page options. */
    private fun openPage(vararg options: Pair<String, Any?>): ActivityController<WebActivity> {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zenbefen.android.yancwireless.androidx-startup")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The base options come first and each test's options are spread after them; in mapOf a
        // later pair for the same key wins, so a test can override a base option.
        SchemeNavigator.navigate(link, from, mapOf("pageTransition" to "presentFloat", "progressColor" to "#FF3366", "navBarColor" to "#FFFFFF", *options))
        main.idle()
        // Only setup() has run; tests that need later lifecycle steps drive the returned
        // controller.
        return Robolectric.buildActivity(WebActivity::class.java, shadowOf(from).nextStartedActivity).setup()
    }

    /** A page's file input that accepts [type]. */
    private fun chooserParams(type: String) = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf(type)
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
    }

    /** The page's image input, where the user chooses to take a photo; holds what the input gets back. */
    private fun takePhoto(page: WebActivity): Array<Array<Uri>?> {
        // A one-slot array lets the callback store what the input receives for the caller to read
        // later; null means no answer has come yet.
        val got = arrayOfNulls<Array<Uri>>(1)
        val params = chooserParams("image/*")
        page.binding.webView.iWebClientListener.onShowFileChooser(page.binding.webView.iWebView as WebView, { got[0] = it }, params)
        main.idle()
        val dialog = page.supportFragmentManager.findFragmentByTag("TwoOptions") as DialogFragment
        // The camera permission is not granted on this path, so the permission explanation is
        // expected next.
        dialog.dialog!!.findViewById<View>(com.zenbefen.android.lib_architecture.R.id.options_one).performClick()
        main.idle()
        return got
    }

    /** The user declines the permission explanation. */
    private fun declineExplanation() {
        // The explanation is the latest AlertDialog shown.
        val explanation = ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        explanation.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        main.idle()
    }

    @Test
    fun floatingPageOfACustomHeightHasIt() {
        // customHeight 300 sets the container's height to exactly 300.
        assertEquals(300, openPage("customHeight" to 300).get().binding.container.layoutParams.height)
    }

    @Test
    fun pageGoneReloadsNoMore() {
        val controller = openPage()
        val web = controller.get().binding.webView.iWebView as WebView
        web.loadUrl("https://example.com/next.html")
        // The page is destroyed before configLoaded changes, so that change must not reload it.
        controller.pause().stop().destroy()
        ConfigCenter.configLoaded.value = true
        main.idle()
        // The last load is still the one made before the page went.
        assertEquals("https://example.com/next.html", shadowOf(web).lastLoadedUrl)
        // configLoaded is shared across tests, so it is put back to null.
        ConfigCenter.configLoaded.value = null
    }

    @Test
    fun photoInputIsAnsweredWhenTheExplanationIsDeclined() {
        val got = takePhoto(openPage().get())
        declineExplanation()
        // Declining still answers the input, with an empty array rather than null.
        assertArrayEquals(arrayOf<Uri>(), got[0])
    }
}
