/*
 * Flutter calls create once per embedded view, and each call builds a new VideoPlayerView on the
 * shared messenger.
 */
package platformview

import android.content.Context
import app.videoplayer.VideoPlayerView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/** Creates the video players Flutter pages embed. */
class VideoPlayerFactory(private val messenger: BinaryMessenger) : PlatformViewFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Null or non-map arguments become an empty map.
        return VideoPlayerView(context, messenger, viewId, args as? Map<String, Any> ?: emptyMap())
    }
}
