// Temporary stand-in for src/main/java/platformview/H5WebViewFactory.kt, whose view PlatformH5WebView waits on HogeWebView (the web page job): a plain WebView showing the link; delete this file when PlatformH5WebView compiles.
package platformview

import android.content.Context
import android.webkit.WebView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class H5WebViewFactory(private val messenger: BinaryMessenger, private val callback: (String) -> Unit) : PlatformViewFactory() {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val webView = WebView(context)
        ((args as? Map<*, *>)?.get("outlink") as? String)?.let { webView.loadUrl(it) }
        return object : PlatformView {
            override fun getView() = webView
            override fun dispose() = webView.destroy()
        }
    }
}
