/*
 * Builds native Android views for named slots in a HogeWebView from a JSON object keyed by each
 * item's name: audio players, images and video preview tiles. resolveView keeps each built view on
 * the web view under its name, so a later request for the same name gets the existing view back. A
 * video tile is a preview image with a centred play icon. Clicking the tile adds an auto-playing
 * MenuVideoPlayer, inside a NewsDetailViewWrapper, to the tile's parent. The player's release
 * callback removes that wrapper again. Images open a photo browser or their outlink on click, and
 * offer saving or QR-code navigation on long click.
 */
package app.render

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import ui.dialog.DialogOption
import ui.dialog.OptionsDialog

import app.system.BitmapUtils
import app.system.ImageLoader
import app.system.JsonUtils
import app.system.captureBitmap

import com.android.hoge.webview_java.framework.external.HogeWebView
import com.zenbefen.android.comp_webview.view.HogeWebImageView
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.util.NewsDetailViewWrapper
import com.zenbefen.android.lib_hogeview.model.RenderBeanItem
import com.zenbefen.android.lib_hogeview.view.HogeImageView
import com.zenbefen.android.lib_hogeview.view.audio.progressview.BaseAudioView

import org.json.JSONException
import org.json.JSONObject

import app.util.AppUtils
import app.util.Md5Util
import app.util.CommonMethods

import app.log.Logger

import navigation.SchemeNavigator

import player.menu.MenuVideoPlayer
import player.menu.PlayBean
import player.menu.PlayerListener
import player.menu.PlayerVisibilityListener

class RenderViewUtil {

  companion object {

    /**
     * When hmasData has no entry for the item's name, the view is returned tagged but with no
     * colour, attach call or URL. The id is the MD5 of the stream URL, so items with the same URL
     * get the same id.
     */
    @Throws(JSONException::class)
    fun createAudioView(context: Context, renderBeanItem: RenderBeanItem, hmasData: JSONObject): BaseAudioView {
      val view = BaseAudioView(context)
      view.tag = "audio"
      if (hmasData.has(renderBeanItem.name)) {
        val audioObj = hmasData.getJSONObject(renderBeanItem.name)
        val url = audioObj.getString("video_url")
        val audioProperty = mapOf(
          "m3u8" to url,
          "title" to audioObj.getString("title"),
          "id" to Md5Util.md5(url)
        )
        view.applyColorHex(getAudioBgColor())
        view.attach(context)
        view.setVideoUrl(audioProperty)
      }
      return view
    }

    /**
     * Unlike the audio and video builders, this reads the name's entry without a has-check, so a
     * missing entry throws JSONException. A finishing Activity gets the bare view back, with no
     * image request and no listeners.
     */
    @Throws(JSONException::class)
    fun createImageView(
      context: Context, renderBeanItem: RenderBeanItem, hmasData: JSONObject,
      imageIndex: Int, imagesJson: String, viewWidth: Int?, viewHeight: Int?,
    ): View {
      val view = HogeWebImageView(context)
      view.scaleType = ImageView.ScaleType.CENTER_CROP
      val imageObj = hmasData.getJSONObject(renderBeanItem.name)
      if (context is Activity && context.isFinishing) {
        return view
      }
      // The raw URL is host + filepath + filename from buildImageUrl; AppUtils then applies the
      // target width and height.
      val url = AppUtils.buildImageUrl(buildImageUrl(imageObj), viewWidth, viewHeight, false)
      ImageLoader.loadUrl(context, url, view)
      view.setOnClickListener { v ->
        onImageClick(imageObj, imageIndex, context, imagesJson, v)
      }
      view.setLongClickListener { v ->
        onImageLongClick(view, context, v)
      }
      // On Android, setting a click listener makes a view clickable, so both flags are cleared
      // after the listeners are attached; moving these lines above them would leave the view
      // clickable.
      view.isLongClickable = false
      view.isClickable = false
      return view
    }

    /**
     * findNamedView is the cache check. An unknown type produces null, and null is still stored
     * under the name; because the check is a null test, the next call for that name tries to build
     * again.
     */
    @Throws(JSONException::class)
    fun resolveView(
      hogeWebView: HogeWebView, renderBeanItem: RenderBeanItem, hmasData: JSONObject,
      imageIndex: Int, imagesJson: String, viewWidth: Int?, viewHeight: Int?,
    ): View? {
      val context = hogeWebView.context
      return if (null != hogeWebView.findNamedView(renderBeanItem.name)) {
        hogeWebView.findNamedView(renderBeanItem.name)
      } else {
        val targetView: View? = when (renderBeanItem.type) {
          "video" -> {
            createVideoView(context, renderBeanItem, hmasData, viewWidth, viewHeight)
          }
          "image" -> {
            createImageView(context, renderBeanItem, hmasData, imageIndex, imagesJson, viewWidth, viewHeight)
          }
          "audio" -> {
            createAudioView(context, renderBeanItem, hmasData)
          }
          else -> null
        }
        hogeWebView.addNamedView(renderBeanItem.name, targetView)
        targetView
      }
    }

    /**
     * Errors while reading "indexpic" are swallowed, so a malformed entry falls back to the
     * placeholder image. The outer getJSONObject is not inside the try.
     */
    @Throws(JSONException::class)
    fun createVideoView(context: Context, renderBeanItem: RenderBeanItem, hmasData: JSONObject, viewWidth: Int?, viewHeight: Int?): View {
      val containerView = RelativeLayout(context)
      val imgView: ImageView = HogeImageView(context)
      if (hmasData.has(renderBeanItem.name)) {
        val videoObj = hmasData.getJSONObject(renderBeanItem.name)
        var indexPic: String? = null
        try {
          indexPic = buildIndexPicUrl(
            if (videoObj.has("indexpic")) {
              videoObj.getJSONObject("indexpic")
            } else null
          )
        } catch (e: Exception) {
        }
        imgView.setBackgroundColor(Color.parseColor("#f5f6f8"))
        imgView.scaleType = ImageView.ScaleType.CENTER_CROP

        // In this case the bare preview image is returned, not the container, so it has no play
        // icon and no click handler.
        if (context is Activity && context.isFinishing) {
          return imgView
        }
        // indexPic is null when "indexpic" is absent, when reading it threw, or when it lacked a
        // host or filename.
        if (null == indexPic || indexPic.isEmpty()) {
          //加载默认图片
          ImageLoader.loadResource(context, R.drawable.hmas_image_placeholder, imgView)
        } else {
          val url = AppUtils.buildImageUrl(indexPic, viewWidth, viewHeight, false)
          ImageLoader.loadUrl(context, url, imgView)
        }
      }
      val playView = HogeImageView(context)
      // Reached even when the data entry was missing; the container is returned without children.
      if (context is Activity && context.isFinishing) {
        Logger.log("RenderViewUtil", "终止构建视频预览图")
        return containerView
      }
      ImageLoader.loadResource(context, R.drawable.hmas_video_play, playView)
      containerView.addView(imgView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
      // LayoutParams sizes are in pixels, so the icon is 150x150 px whatever the screen density.
      val playParams = RelativeLayout.LayoutParams(150, 150)
      playParams.addRule(RelativeLayout.CENTER_IN_PARENT)
      playView.scaleType = ImageView.ScaleType.FIT_XY
      containerView.addView(playView, playParams)
      // The click does not replace the tile: onVideoClick adds a player on top of it in the same
      // parent.
      containerView.setOnClickListener { v: View ->
        onVideoClick(context, renderBeanItem, hmasData, v)
      }
      containerView.isClickable = false
      return containerView
    }

    /**
     * The wrapper holds the player and handles clicks on it. Its clickable flag follows the player
     * UI's visibility through WrapperClickableListener. Releasing the player removes the wrapper
     * through PlayerStateListener.
     */
    fun createVideoPlayer(context: Context, renderBeanItem: RenderBeanItem, hmasData: JSONObject, autoPlay: Boolean): View {
      val wrapper = NewsDetailViewWrapper(context)
      val view = MenuVideoPlayer(context)
      view.setOnUiVisibleListener(WrapperClickableListener(wrapper))
      wrapper.isClickable = false
      wrapper.setOnClickListener { v: View ->
        onPlayerClick(view, v)
      }
      view.tag = "video"
      // generateViewId gives an id that does not clash with other generated ids in the app.
      view.id = View.generateViewId()
      view.setPlayerListener(PlayerStateListener(wrapper))
      if (hmasData.has(renderBeanItem.name)) {
        val videoObj = hmasData.getJSONObject(renderBeanItem.name)
        val playUrl = videoObj.getString("video_url")
        val playBean = PlayBean(playUrl)
        // The bean gets an empty id; only the URL and title come from the data.
        playBean.id = ""
        playBean.title = videoObj.getString("title")
        view.setPlayBean(playBean)
        if (autoPlay) {
          // Auto play goes through startAutoPlay, and only when data exists for this name.
          view.startAutoPlay()
        }
      }
      // The wrapper ends not clickable and disabled. Only the visibility listener changes
      // clickable later; nothing here enables it again.
      wrapper.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
      //默认不可点击不可用
      wrapper.isClickable = false
      wrapper.isEnabled = false
      return wrapper
    }

    /**
     * onPlayerClick checks the wrapper's clickable flag, so this listener decides whether taps
     * toggle the controls.
     */
    private class WrapperClickableListener(val wrapper: NewsDetailViewWrapper) : PlayerVisibilityListener {
      override fun onUiVisible(isUiVisible: Boolean) {
        wrapper.isClickable = isUiVisible
      }
    }

    private class PlayerStateListener(val wrapper: NewsDetailViewWrapper) : PlayerListener {
      /**
       * This undoes onVideoClick: the player leaves the wrapper, and the wrapper leaves the parent
       * the tile shares. A wrapper that was never attached is only emptied.
       */
      override fun onRelease(isPlaying: Boolean) {
        wrapper.removeAllViews()
        if (null != wrapper.parent) {
          (wrapper.parent as ViewGroup).removeView(wrapper)
        }
      }

      /**
       * The other player callbacks are left empty; only release changes the view tree.
       */
      override fun onPrepared() {}

      override fun onStart() {}

      override fun onError(code: Int, msg: String) {}

      override fun onPause() {}

    }


    /**
     * Gives "" when there is no "outlink" key; onImageClick treats a blank result as "open the
     * photo browser".
     */
    fun getOutLink(viewData: JSONObject, imageIndex: Int): String {
      return when {
        viewData.has("outlink") -> viewData.getString("outlink")
        else -> ""
      }
    }

    /**
     * Each missing key adds "", so host "h/", filepath "p/" and filename "f.jpg" give "h/p/f.jpg".
     * With all three keys missing the result is "".
     */
    @Throws(JSONException::class)
    fun buildImageUrl(viewData: JSONObject): String {
      val host = when {
        viewData.has("host") -> viewData.getString("host")
        else -> ""
      }
      val imgPath = when {
        viewData.has("filepath") -> viewData.getString("filepath")
        else -> ""
      }
      val imgName = when {
        viewData.has("filename") -> viewData.getString("filename")
        else -> ""
      }
      return "$host$imgPath$imgName"
    }

    /**
     * Parts join in this order: host, dir, path, filepath, filename. For example, host "h/", dir
     * "d/" and filename "f.jpg" give "h/d/f.jpg". A missing host or filename gives null, not a
     * partial URL.
     */
    @Throws(JSONException::class)
    fun buildIndexPicUrl(indexPicData: JSONObject?): String? {
      if (null == indexPicData) {
        return null
      }
      val host = when {
        indexPicData.has("host") -> indexPicData.getString("host") ?: ""
        else -> ""
      }
      val dir = when {
        indexPicData.has("dir") -> indexPicData.getString("dir") ?: ""
        else -> ""
      }
      val path = when {
        indexPicData.has("path") -> indexPicData.getString("path") ?: ""
        else -> ""
      }
      val filepath = when {
        indexPicData.has("filepath") -> indexPicData.getString("filepath") ?: ""
        else -> ""
      }
      val filename = if (indexPicData.has("filename")) {
        indexPicData.getString("filename") ?: ""
      } else ""
      return if (host.isNotEmpty() && filename.isNotEmpty()) {
        "$host$dir$path$filepath$filename"
      } else null
    }

    /**
     * The hard-coded colour is used only when the "news" entry is absent or null. What JsonUtils
     * returns for a missing path inside the entry decides the colour otherwise.
     */
    fun getAudioBgColor(): String {
      if (ConfigCenter.configMap.containsKey("news")) {
        val news = ConfigCenter.configMap["news"]
        if (null != news) {
          return JsonUtils.getStringFromJson(news, "pageConfig.audioBgColor")
        }
      }
      return "#002FA7"
    }

    /**
     * imagesJson is put into the query string exactly as passed in.
     */
    private inline fun onImageClick(imageObj: JSONObject, imageIndex: Int, context: Context, imagesJson: String, view: View) {
      val outLink = getOutLink(imageObj, imageIndex)
      SchemeNavigator.navigate(if (outLink.isBlank()) {
        "hmas://tuji/f_photo_browser?index=$imageIndex&images=$imagesJson"
      } else {
        outLink
      }, context)
    }

    /**
     * Expects the tile to have a ViewGroup parent. The player reuses the tile's layout params and
     * translation so that it covers the tile exactly, and it is created with auto-play on.
     */
    private inline fun onVideoClick(context: Context, renderBeanItem: RenderBeanItem, hmasData: JSONObject, view: View) {
      val group = view.parent as ViewGroup
      val videoView = createVideoPlayer(context, renderBeanItem, hmasData, true)
      videoView.translationX = view.translationX
      videoView.translationY = view.translationY
      group.addView(videoView, view.layoutParams)
    }

    /**
     * The dialog is built inside the decode callback. "Save" is always offered; the QR option
     * appears only when a result was decoded. Returning true consumes the long click.
     */
    private inline fun onImageLongClick(imageView: HogeWebImageView, context: Context, view: View): Boolean {
      Logger.log("RenderViewUtil", "长按图片")
      var imgBitmap = imageView.captureBitmap()
      CommonMethods.decodeQRCode(imgBitmap) { result ->
        Logger.log("RenderViewUtil", "扫码结果为: $result")
        // Declared before the options so their lambdas can dismiss the dialog. It is assigned
        // before show(), so it is set by the time any option is tapped.
        var optionsDialog: OptionsDialog? = null
        val dialogOptions = mutableListOf(
          DialogOption("保存到相册") { v ->
            Logger.log("RenderViewUtil", "保存到相册")
            // Saving takes a fresh capture rather than reusing the bitmap that was decoded.
            BitmapUtils.saveBitmapToAlbum(context, imageView.captureBitmap())
            optionsDialog?.apply {
              dismiss()
            }
          },

          )
        if (!TextUtils.isEmpty(result)) {
          dialogOptions.add(
            DialogOption("识别二维码") { v ->
              Logger.log("RenderViewUtil", "识别二维码: $result")
              SchemeNavigator.navigate(result, context)
              optionsDialog?.apply {
                dismiss()
              }
            }
          )
        }
        val dialog = OptionsDialog(context, dialogOptions, "取消")
        optionsDialog = dialog
        dialog.show()
        // Gravity is set on the window after show(), which places the dialog at the bottom of the
        // screen.
        dialog.window?.apply {
          setGravity(Gravity.BOTTOM)
        }
      }

      return true
    }

    private inline fun onPlayerClick(view: MenuVideoPlayer, v: View) {
      // This only acts when the wrapper is clickable, which after the listener above means the
      // player UI is visible.
      if (v.isClickable) {
        view.toggleControls()
      }
    }
  }
}
