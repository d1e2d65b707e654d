/*
 * Embeds a native video player in Flutter as a platform view and relays playback between the
 * native and Flutter sides. The constructor turns the creation args into a PlayBean, configures a
 * MenuVideoPlayer, and stacks that player over a cover image in a FrameLayout, which getView
 * returns. Player callbacks send play, seek, fullscreen and completion data through
 * CommonMethods.reportVideoPlayData. A back press notifies Flutter on the UI thread. When the
 * current FlutterBoost activity has the expected type, a CoverCapture is registered for its
 * lifecycle and removed again in dispose. The nested MethodCallHandler answers Flutter calls by
 * acting on the shared PlayerController singleton.
 */
package app.videoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zenbefen.android.lib_hogeview.view.player.BaseVideoPlayer
import com.zenbefen.android.mod_flutter.FlutterChannel
import com.zenbefen.android.mod_flutter.activity.HogeFlutterActivity
import app.util.CommonMethods
import app.common.Variable
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import lifecycle.ActivityLifecycle
import app.log.Logger
import navigation.SchemeNavigator
import navigation.PageTransition
import player.menu.BackOption
import player.menu.MenuVideoPlayer
import player.menu.PlayBean
import player.menu.PlayState
import player.menu.PlayerController
import player.menu.PlayerListener
import com.idlefish.flutterboost.FlutterBoost
import app.system.ImageLoader
import app.system.JsonUtils
import app.system.SafeExecutor

/**
 * viewId becomes the container's id, so the container can be found by id. The args are read twice:
 * once by PlayBean.create for the media data, and once more in setupPlayer for the back and more
 * options.
 */
class VideoPlayerView(private val context: Context, messenger: BinaryMessenger, viewId: Int, args: Map<String, Any>) : PlatformView {
    /**
     * Copied from the PlayBean in init and later handed to CoverCapture as its fallback image URL.
     */
    var picUrl: String = ""
    var coverView: ImageView? = null
    lateinit var player: MenuVideoPlayer
    private lateinit var containerLayout: FrameLayout
    private var coverCapture: CoverCapture? = null
    init {
        // Order matters here: player is lateinit and is only assigned inside setupPlayer, so
        // setupPlayer must run before the addView that reads player, or that access throws.
        val playBean = PlayBean.create(args)
        picUrl = playBean.picUrl
        containerLayout = FrameLayout(context).apply {
            id = viewId
        }

        setupPlayer(playBean, args)
        coverView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            // An empty or missing picUrl skips the load, so the cover stays blank.
            if (!TextUtils.isEmpty(picUrl)) {
                ImageLoader.loadUrl(context, picUrl, this)
            }
        }

        // Cover and player share the same match-parent layout params
        val playerLayoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The cover is added first, so the player, added second, is drawn on top of it in the
        // FrameLayout.
        containerLayout.addView(coverView, playerLayoutParams)

        // 添加VideoPlayer
        containerLayout.addView(player, playerLayoutParams)


    }

    private fun setupPlayer(playBean: PlayBean, args: Map<String, Any?>) {
        player = MenuVideoPlayer(context)

        player.playBean = playBean
        // Each option is applied only when its arg has the expected runtime type. A missing value,
        // or one of another type, leaves the player's own default in place.
        val backStatus = args["backStatus"]
        if (backStatus is String) {
            player.backStatus = BackOption.fromValue(backStatus)
        }
        val isFixedBack = args["isFixedBack"]
        if (isFixedBack is Boolean) {
            player.setIsFixedBack(isFixedBack)
        }
        val isFixedMore = args["isFixedMore"]
        if (isFixedMore is Boolean) {
            player.setIsFixedMore(isFixedMore)
        }
        val moreLink = args["moreLink"]
        // A moreLink that is missing or is not a map becomes an empty map. The click lambda reads
        // player.moreLink when it runs rather than the map passed here, and navigates only when
        // that map is not empty.
        player.setMoreLinkAction(moreLink as? MutableMap<String, Any> ?: mutableMapOf()) {
            val localMoreLink = player.moreLink
            if (!localMoreLink.isEmpty()) {
                val router = localMoreLink["router"] as String

                // These keys are written into the same map that is then passed to SchemeNavigator,
                // so the target page opens transparent and with no transition.
                localMoreLink["pageTransparent"] = "1"
                localMoreLink["pageTransition"] = PageTransition.none.name
                SchemeNavigator.navigate(router, player.context, localMoreLink)
            }
        }

        // Only onBackStateChanged does anything; the other callbacks are left empty. Notification
        // happens only for isBack == true.
        player.playerListener = object : PlayerListener {
            override fun onError(code: Int, msg: String) {
            }

            override fun onCompletion() {
            }

            override fun onShowControls() {
            }

            override fun onHideControls() {
            }

            override fun onBackStateChanged(isBack: Boolean) {
                if (isBack) {
                    notifyPlayerClosed()
                }
            }
        }

        player.initHeader()
        // Each listener is a stateless nested class that serialises its callback arguments to JSON
        // and hands them to reportVideoPlayData, logging on success.
        player.mOnPlayListener = VideoPlayerView.OnPlayListener()
        player.mOnFullScreenListener = VideoPlayerView.OnFullScreenListener()
        player.mOnStopTrackingTouchListener = VideoPlayerView.OnSeekListener()
        player.mOnPlayCompleteListener = VideoPlayerView.OnPlayCompleteListener()

        // If the current activity has any other type, coverCapture stays null, and both frame
        // capture and the cleanup in dispose are skipped.
        val activity = FlutterBoost.instance().currentActivity()
        if (activity is HogeFlutterActivity) {
            coverCapture = CoverCapture(player, picUrl, activity).also { activity.addLifecycle(it) }
        }
    }
    override fun getView(): View = containerLayout

    /**
     * Unregisters the capture so the activity stops calling onPageShown on this view after it has
     * been disposed.
     */
    override fun dispose() {
        coverCapture?.let { it.activity.removeLifecycle(it) }
    }

    companion object {
        /**
         * The outcome is only logged: success, error and notImplemented all end in Logger, and the
         * caller gets nothing back.
         */
        private fun invokeFlutterMethod(methodName: String, value: String?) {
            FlutterChannel.nativeInvokeFlutter.invokeMethod(methodName, value, object : MethodChannel.Result {
                override fun success(result: Any?) {
                    Logger.log("$methodName success:$result")
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    Logger.log("$methodName error: $errorMessage")
                }

                override fun notImplemented() {
                    Logger.log("$methodName notImplemented")
                }
            })
        }

        /**
         * Returns false when the controller holds no player. Otherwise it is true while that
         * player is in full screen or in a floating window.
         */
        fun isPlaybackActive(): Boolean {
            val player = PlayerController.getInstance().getPlayer() ?: return false
            return player.isInFullScreen() || player.isInFloatWindow()
        }
    }


    private fun notifyPlayerClosed() {
        invokeOnUiThread("videoPlayerClose", null)
    }


    /**
     * Posts the call to the current activity's UI thread, because Flutter platform channel
     * messages must be sent from the platform main thread.
     */
    private fun invokeOnUiThread(method: String, value: String?) {
        val activity = FlutterBoost.instance().currentActivity()
        activity.runOnUiThread {
            VideoPlayerView.invokeFlutterMethod(method, value)
        }
    }

    private class OnFullScreenListener : BaseVideoPlayer.FullScreenCallback {
        override fun onFullScreen(isFullScreen: Boolean) {
            CommonMethods.reportVideoPlayData(
                JsonUtils.toJson(mapOf("isFullScreen" to if (isFullScreen) "1" else "0"))
            ) {
                Logger.log("------nativeVideoPlayData------onFullScreen---------$isFullScreen-----success--------")
            }
        }
    }

    /**
     * Integer division turns both values into whole units of a thousand, and the remainder is
     * dropped; for example, 125900 becomes 125. The map always sends isFinish as "1".
     */
    private class OnPlayCompleteListener : BaseVideoPlayer.PlayCompleteCallback {
        override fun onPlayComplete(duration: Long, currentTime: Long) {
            val jsonData = mapOf(
                "playTime" to duration / 1000,
                "currentTime" to currentTime / 1000,
                "isFinish" to "1"
            )
            CommonMethods.reportVideoPlayData(JsonUtils.toJson(jsonData)) {
                Logger.log("------nativeVideoPlayData--------------$duration--------$currentTime-----success--------")
            }
        }
    }

    private class OnPlayListener : BaseVideoPlayer.PlayCallback {
        override fun onPlay(isPlaying: Boolean) {
            val playData = mapOf("isPlay" to if (isPlaying) "1" else "0")
            CommonMethods.reportVideoPlayData(JsonUtils.toJson(playData)) {
                Logger.log("------nativeVideoPlayData---------onPlay----$isPlaying----success--------")
            }
        }
    }

    /**
     * Only duration is sent, under the "seek" key; the time string appears in the log alone.
     */
    private class OnSeekListener : BaseVideoPlayer.StopTrackingTouchCallback {
        override fun onStopTrackingTouch(duration: Long, time: String) {
            CommonMethods.reportVideoPlayData(JsonUtils.toJson(mapOf("seek" to duration))) {
                Logger.log("------nativeVideoPlayData------onProgress---------$duration--------$time-----success--------")
            }

        }
    }

    /**
     * Restores a still image behind the video whenever the hosting page is shown again. It prefers
     * a pixel copy of the current frame and falls back to the cover URL.
     */
    private class CoverCapture(private val player: MenuVideoPlayer?, private val picUrl: String, activity: HogeFlutterActivity) :
        ActivityLifecycle() {
        val activity: HogeFlutterActivity = activity

        override fun onPageShown() {
            super.onPageShown()
            SafeExecutor.execute {
                // PixelCopy.request with a Window needs API 26 (O). Older devices go straight to
                // the cover image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    player?.textureView?.let { textureView ->
                        val bitmap = Bitmap.createBitmap(textureView.width, textureView.height, Bitmap.Config.ARGB_8888)
                        PixelCopy.request(
                            activity.window, bitmap, { copyResult ->
                                if (copyResult == PixelCopy.SUCCESS) {
                                    // On success the copied bitmap becomes videoViewLayout's
                                    // background. Any other copy result falls back to loading
                                    // picUrl.
                                    player.videoViewLayout?.let { videoViewLayout ->
                                        videoViewLayout.background = BitmapDrawable(textureView.context.resources, bitmap)
                                    }
                                } else {
                                    loadCoverImage(activity, picUrl)
                                }
                            }, Handler(textureView.context.mainLooper)
                        )
                    }
                } else {
                    loadCoverImage(activity, picUrl)
                }
            }
        }

        /**
         * Does nothing for an empty URL. A Referer header is added only when Variable.referer is
         * non-empty. When Glide delivers the drawable, it replaces videoViewLayout's background.
         */
        private fun loadCoverImage(context: Context, url: String) {
            if (!TextUtils.isEmpty(url)) {
                SafeExecutor.execute {
                    var headerBuilder = LazyHeaders.Builder()
                    if (!TextUtils.isEmpty(Variable.referer)) {
                        headerBuilder = headerBuilder.addHeader("Referer", Variable.referer)
                    }
                    val glideUrl = GlideUrl(url, headerBuilder.build())
                    Glide.with(context).load(glideUrl).into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            player?.videoViewLayout?.let { videoViewLayout ->
                                videoViewLayout.background = resource
                            }
                        }
                    })
                }
            }
        }

    }

    /**
     * Dispatches Flutter calls by method name. While the shared player is in full screen or a
     * floating window, the handler returns before dispatching, so the call is dropped. Names not
     * listed below match no branch.
     */
    class MethodCallHandler : MethodChannel.MethodCallHandler {

        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            if (VideoPlayerView.isPlaybackActive()) {
                return
            }

            when (call.method) {
                "fvideoPlayerPlay" -> handlePlay(call, result)
                "fvideoPlayerCurrentTime" -> handleCurrentTime(call, result)
                "fvideoPlayerTotalTime" -> handleTotalTime(call, result)
                "fvideoPlayerChange" -> handleUpdate(call, result)
                "fvideoPlayerData" -> handleData(call, result)
                "fvideoPlayerClose" -> handleClose(call, result)
                "fvideoPlayerPause" -> handlePause(call, result)
            }
        }

        private fun handleUpdate(call: MethodCall, result: MethodChannel.Result) {
            // sourceUrl is required; without it the handler returns at once. Every other field
            // falls back to the defaults in playMap, except aspectRatio, which is added only when
            // Flutter sends it.
            val sourceUrl = call.argument<String>("sourceUrl")?: return
            val playMap: MutableMap<String, Any> = mutableMapOf(
                "sourceUrl" to sourceUrl,
                "id" to "",
                "title" to "",
                "picUrl" to "",
                "isLive" to false,
                "isVertical" to false,
                "moreLink" to mutableMapOf<String, Any>()
            )
            call.argument<String>("id")?.let {
                playMap["id"] = it
            }
            call.argument<String>("title")?.let {
                playMap["title"] = it
            }
            call.argument<String>("picUrl")?.let {
                playMap["picUrl"] = it
            }
            call.argument<Boolean>("isLive")?.let {
                playMap["isLive"] = it
            }
            call.argument<Boolean>("isVertical")?.let {
                playMap["isVertical"] = it
            }
            call.argument<Double>("aspectRatio")?.let {
                playMap["aspectRatio"] = it
            }
            call.argument<Map<String, Any>>("moreLink")?.let {
                playMap["moreLink"] = it
            }

            // startPlay on the singleton controller receives a fresh PlayBean built from playMap,
            // and the handler then replies with null.
            PlayerController.getInstance().startPlay(PlayBean.create(playMap))
            result.success(null)
        }

        private fun handlePlay(call: MethodCall, result: MethodChannel.Result) {
            // If the controller holds no player, nothing plays, but the call still succeeds with
            // null.
            PlayerController.getInstance().getPlayer()?.play()
            result.success(null)
        }

        private fun handlePause(call: MethodCall, result: MethodChannel.Result) {
            PlayerController.getInstance().pause()
            result.success(null)
        }


        @SuppressLint("CheckResult")
        private fun handleData(call: MethodCall, result: MethodChannel.Result) {
            SafeExecutor.execute {
                // Each controller value falls back to "0" when null, is parsed through its string
                // form, and is divided by 1000. For example, a duration of 90500 reports totalTime
                // 90.
                val totalTime = (PlayerController.getInstance().getDuration() ?: "0").toString().toInt() / 1000
                val currentTime = (PlayerController.getInstance().getCurrentPosition() ?: "0").toString().toInt() / 1000
                val realPlayTime = (PlayerController.getInstance().getRealPlayerDuration() ?: "0").toString().toInt() / 1000
                // isPlay is "1" only in STATE_PLAYING. Any other state, or no player, gives "0".
                val isPlaying =
                    if (PlayerController.getInstance().getPlayer()?.playerState == PlayState.STATE_PLAYING) "1" else "0"
                val entityMap = mapOf(
                    "totalTime" to totalTime,
                    "currentTime" to currentTime,
                    "isPlay" to isPlaying,
                    "playTime" to realPlayTime
                )
                // The reply is sent from inside the SafeExecutor block rather than from
                // onMethodCall itself.
                result.success(JsonUtils.toJson(entityMap))
            }
        }

        /**
         * Destroys the shared player, passing the activity FlutterBoost currently reports, then
         * replies with null.
         */
        private fun handleClose(call: MethodCall, result: MethodChannel.Result) {
            val activity = FlutterBoost.instance().currentActivity()
            val instance = PlayerController.getInstance()
            instance.destroy(activity)
            result.success(null)
        }

        /**
         * Replies with the raw duration as a string, without dividing by 1000 as handleData does.
         * A null, zero or negative value is sent as "0"; for example, -1 becomes "0".
         */
        private fun handleTotalTime(call: MethodCall, result: MethodChannel.Result) {
            PlayerController.getInstance().getDuration()?.let {
                val totalTime = it.toLong()
                result.success(if (totalTime > 0L) totalTime.toString() else "0")
            } ?: result.success("0")
        }

        /**
         * Follows the same rule as handleTotalTime: a positive position is returned unscaled, and
         * a null or non-positive position becomes "0".
         */
        private fun handleCurrentTime(call: MethodCall, result: MethodChannel.Result) {
            val position: Long? = PlayerController.getInstance().getCurrentPosition()
            if (position != null) {
                val currentTime = position
                result.success(if (currentTime > 0L) currentTime.toString() else "0")
            } else {
                result.success("0")
            }
        }

    }


}
