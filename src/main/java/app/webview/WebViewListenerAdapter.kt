/*
 * Gives every WebClientListener callback a do-nothing default so subclasses override only what
 * they need; each method that returns a value declines to handle its event.
 */
package app.webview

import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import core.WebClientListener

// 默认空实现，子类按需覆盖
abstract class WebViewListenerAdapter : WebClientListener {
    override fun onReceivedTitle(view: WebView?, title: String?) {
    }

    /**
     * Ignoring this event also leaves the CustomViewCallback uncalled.
     */
    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
    }

    override fun onHideCustomView() {
    }

    override fun onShowFileChooser(
        view: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?,
    ): Boolean {
        // Returning false reports the chooser as not handled and leaves filePathCallback unused.
        return false
    }

    override fun onPageFinished(view: WebView, url: String) {
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest?): WebResourceResponse? {
        //默认null:不拦截
        return null
    }

    /**
     * true 拦截不执行默认行为
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) : Boolean? {
        //默认不拦截
        return false
    }
}
