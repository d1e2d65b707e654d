/*
 * Hosts a HogeWebView as a Flutter platform view and fills it from the creation arguments. The
 * init block reads an outlink URL or, failing that, an HTML fragment, loads whichever is
 * non-empty, and then attaches a WebClient listener. WebClient logs each navigation and sends URLs
 * marked as push targets to SchemeNavigator instead of loading them in the view. Flutter gets the
 * view through getView and frees it through dispose.
 */
package app.videoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.log.Logger
import app.webview.WebViewListenerAdapter
import com.android.hoge.webview_java.framework.external.HogeWebView
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.common.BinaryMessenger
import navigation.SchemeNavigator

@SuppressLint("ClickableViewAccessibility")
class PlatformH5WebView(
    context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    args: Map<String, Any>,
    callback: (String) -> Unit
) : PlatformView {
    var webView: HogeWebView = HogeWebView(context)

    init {

        Logger.logDebugTagged("PlatformH5WebView", args.toMap().toString())

        // Missing or null arguments become empty strings, so if both are absent neither branch
        // below runs and the view stays blank.
        val outlink = args["outlink"]?.toString() ?: ""
        val htmlString = args["hmas_html"]?.toString() ?: ""

        webView.id = viewId

        // The outlink takes priority: when both keys are given, the HTML fragment is ignored.
        if (outlink.isNotEmpty()) {
            webView.loadUrl(outlink)
        } else if (htmlString.isNotEmpty()) {
            webView.iWebView.loadData("", wrapHtml(htmlString), "text/html", "UTF-8", "")
        }

        webView.setIWebClientListener(WebClient(context))
    }

    /**
     * Wraps the fragment in a page whose viewport meta tag fixes the scale at 1.0 and disables
     * user zooming, so the content fits the device width.
     */
    fun wrapHtml(content: String): String {
        return "<html>" +
                "<head>" +
                "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>" +
                "</head>" +
                "<link rel=\"stylesheet\" type=\"text/css\" />" +
                content +
                "</html>"
    }

    override fun getView(): View {
        return webView
    }

    override fun onFlutterViewAttached(flutterView: View) {
        super.onFlutterViewAttached(flutterView)
    }

    override fun onInputConnectionLocked() {
        super.onInputConnectionLocked()
    }

    override fun onInputConnectionUnlocked() {
        super.onInputConnectionUnlocked()
    }

    override fun onFlutterViewDetached() {
        super.onFlutterViewDetached()
    }

    /**
     * Runs when Flutter tears down the platform view, and releases the HogeWebView held in
     * webView.
     */
    override fun dispose() {
        webView.release()
    }

    class WebClient(val context: Context) : WebViewListenerAdapter() {
        override fun onPermissionRequest(request: PermissionRequest?) {
            Logger.logDebugTagged("PlatformH5WebView", request.toString())
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean? {
            Logger.logDebugTagged("PlatformH5WebView", view?.url.toString())

            if (request != null) {
                val url = request.url.toString()
                Logger.logDebugTagged("PlatformH5WebView", url)
                // Push-target links are handed to the navigator instead of loading in place.
                if (url.contains("_ddtarget=push")) {
                    SchemeNavigator.navigate(url, context)
                    return true
                }
            }

            // Any other URL, or a null request, falls through to the adapter's default decision.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    companion object
}
