/*
 * Forwards a hosted IWebView's script, scale and content height calls to the Android WebView it
 * wraps. When nothing is bound, or the view is not a WebView, scripts are dropped, the scale is 1
 * and the height is 0.
 */
package app.webview

import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import core.IWebView
import core.ViewEvent
import core.WebAdapter

/** A HogeWebView's plain WebAdapter: scripts, scale and content height go to the hosted web view. */
class WebViewAdapter : WebAdapter {
    private var webView: IWebView? = null

    override fun bindWebView(webView: IWebView?) {
        this.webView = webView
    }

    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        (webView?.view as? WebView)?.evaluateJavascript(script, callback)
    }

    @Suppress("DEPRECATION")
    override fun getScale(): Float = (webView?.view as? WebView)?.scale ?: 1f

    override fun getContentHeight(): Int = (webView?.view as? WebView)?.contentHeight ?: 0

    /**
     * View events are ignored.
     */
    override fun onViewEvent(view: View?, viewEvent: ViewEvent?) {}
}
