package platformview

import android.content.Context
import app.videoplayer.PlatformH5WebView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/** Creates the web views Flutter pages embed (a link or an HTML string in the creation arguments). */
class H5WebViewFactory(private val messenger: BinaryMessenger, private val callback: (String) -> Unit) : PlatformViewFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Arguments that are not a map become an empty map rather than failing; the cast does not
        // check key or value types.
        return PlatformH5WebView(context, messenger, viewId, args as? Map<String, Any> ?: emptyMap(), callback)
    }
}
