/*
 * Binds each launch ad to a page of the pager and exposes the controls the manager drives. Every
 * ad's media is read from a local file whose path is the ad directory joined with a name built
 * from its url. bind registers a video player and an image view per url in two maps. playVideo and
 * loadGifImage look these up later, so they do nothing for a url that has not been bound. Skip and
 * enter clicks are reported through the two constructor callbacks. skipText is one LiveData shared
 * by every page's title.
 */
package app.advertisement

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.adapter.BaseBindingAdapter
import app.databinding.VideoSplashBinding
import app.system.BitmapUtils
import app.system.ImageLoader
import app.util.DelayedTask
import app.view.setHidden
import com.bumptech.glide.request.RequestOptions
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.Launch
import com.zenbefen.android.lib_base.R
import com.zenbefen.android.lib_hogeview.view.HogeImageView
import com.zenbefen.android.lib_hogeview.view.player.BaseVideoPlayer
import player.menu.MenuVideoPlayer
import player.menu.PlayBean
import player.menu.PlayerController
import player.menu.PlayerListener

class LaunchAdvertisementPage(
    context: Context,
    private val finishListener: () -> Unit,
    private val nextListener: (navigate: Boolean) -> Unit
) : BaseBindingAdapter<Launch, VideoSplashBinding>(context) {

    /**
     * Passed to each page's layout as its subtitle.
     */
    private val enterAnimPath = MutableLiveData("pag/launcher_advertisement_enter.pag")
    val skipText = MutableLiveData<String>()

    /**
     * Keyed by ad url; two ads with the same url share one entry, and the later bind replaces the
     * earlier.
     */
    private val videoPlayers: MutableMap<String, BaseVideoPlayer> = LinkedHashMap()
    private val imageViews: MutableMap<String, HogeImageView> = LinkedHashMap()

    private fun onSkipClicked(bean: Launch, view: View) {
        // 全局跳过
        nextListener(bean.param?.is_over_all == "1")
    }

    private fun onEnterClicked(bean: Launch, view: View) {
        PlayerController.getInstance().destroy(context)
        // An empty link is stored as null, so an empty string never reaches the launch ad link.
        ConfigCenter.launchAdLink =
            if (bean.link.isNullOrEmpty()) null else bean.link
        finishListener()
    }

    fun playVideo(url: String?) {
        // Only a url whose player was registered by bind is played.
        if (!TextUtils.isEmpty(url) && videoPlayers[url] != null) {
            val parent = ConfigCenter.advertDirectory()
            val name = ConfigCenter.buildLocalFileName(url!!)
            val path = BitmapUtils.joinPath(parent, name)
            val playBean = PlayBean(path)
            playBean.live = false
            playBean.vertical = true//竖屏
            playBean.interactive = true
            videoPlayers[url]!!.play()
            videoPlayers[url]!!.setPlayerListener(object : PlayerListener {
                override fun onStart() {}
                override fun onPause() {}
                // When playback completes, the url's image view is hidden 100 ms later, posted to
                // that view's thread.
                override fun onCompletion() {
                    DelayedTask()
                        .schedule({ imageViews[url]?.post { imageViews[url]?.visibility = View.GONE } }, 100)
                }
                override fun onError(code: Int, msg: String) {}
                override fun onBufferChanged(buffering: Boolean) {}
            })
        }
    }

    /**
     * Returns the sync frame closest to 1 microsecond into the video; bind shows it as the still
     * for video ads.
     */
    fun extractVideoFrame(path: String?): Bitmap? {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(path)
        return mmr.getFrameAtTime(1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
    }

    fun loadGifImage(url: String) {
        val parent = ConfigCenter.advertDirectory()
        val name = ConfigCenter.buildLocalFileName(url)
        val path = BitmapUtils.joinPath(parent, name)

        val imageView = imageViews[url]
        if (imageView == null) {
            return
        }
        // Skipping the memory cache makes the gif load from its file each time its page is
        // selected.
        val options = RequestOptions().skipMemoryCache(true)
        ImageLoader.loadLocalPath(imageView.context, path, imageView, options)
    }

    override fun getLayoutId(): Int {
        return com.zenbefen.android.lib_architecture.R.layout.recycler_item_home_advertisement
    }

    override fun bind(binding: VideoSplashBinding, bean: Launch) {
        // An ad without a url leaves its page unbound and registers nothing in either map.
        if (bean.url == null) return
        val parent = ConfigCenter.advertDirectory()
        val name = ConfigCenter.buildLocalFileName(bean.url!!)
        val path = BitmapUtils.joinPath(parent, name)

        if (bean.mtype == "video") {
            // The frame fills the image view and the player is added to the shown video container
            // and registered by url; playback starts only when the page is selected.
            val bitmap = extractVideoFrame(path)
            if (bitmap != null) {
                binding.advertisementImage.setImageBitmap(bitmap)
            }
            binding.videoContainer.setHidden(false)
            val player: BaseVideoPlayer = MenuVideoPlayer(context)
            val playBean = PlayBean(path)
            playBean.live = false
            playBean.vertical = true//竖屏
            playBean.interactive = true
            player.setPlayBean(playBean)
            binding.videoContainer.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            videoPlayers[bean.url!!] = player
        } else {
            binding.videoContainer.setHidden(true)
            ImageLoader
                .loadLocalPath(binding.advertisementImage.context, path, binding.advertisementImage, null)
        }
        // Every ad, video or image, registers its image view, which loadGifImage and the video
        // completion handler use.
        imageViews[bean.url!!] = binding.advertisementImage

        // The enter area shows only when the ad has a non-empty link.
        binding.enterLayout.setHidden(bean.link.isNullOrEmpty())

        // An empty link_text gets default wording; a null one is passed through as is.
        binding.enterText.text = if (bean.link_text?.isEmpty() == true) "点击跳转详情页" else bean.link_text

        // The skip title hides only when is_over is present and not "1": "0" hides it, while a
        // null param or is_over keeps it visible.
        binding.titleText.setHidden(bean.param?.is_over?.let { it != "1" } ?: false)


        // Same 5-second default as the manager; this value only sets the text first posted for
        // this page.
        val countdownSeconds = if (bean.param?.time != null) bean.param?.time?.toInt() else 5

        binding.setTitle(skipText)
        binding.setSubtitle(enterAnimPath)
        // context must be a LifecycleOwner, such as an activity, or this cast throws
        // ClassCastException.
        binding.lifecycleOwner = context as LifecycleOwner

        val skipResText = context.resources.getString(R.string.hmas_skip_time_out)
        skipText.postValue(String.format(skipResText, countdownSeconds))
        //循环播放
        binding.pagView.setRepeatCount(0)
        binding.pagView.play()
        // Title clicks count as skips and PAG view clicks as enter clicks.
        binding.titleText.setOnClickListener { view -> onSkipClicked(bean, view) }
        binding.pagView.setOnClickListener { view -> onEnterClicked(bean, view) }
    }
}
