/*
 * Provides the "videoPlayer" component that DravoNorInitializer registers with HooSDK.
 * initComponentHostView builds a RelativeLayout holding a MenuVideoPlayer sized to the parent's
 * layout size. Page props are parsed into fields, and the url and autoPlay setters call startPlay,
 * which turns the current fields into a PlayBean. JS methods and the activity pause, resume and
 * destroy callbacks forward to the player, while several props are only logged.
 */
package com.zenbefen.android.comp_dravonor

import android.content.Context
import android.text.TextUtils
import android.widget.RelativeLayout
import com.zenbefen.android.lib_hogeview.view.player.BaseVideoPlayer
import com.zenbefen.hoosdk.framework.HooComponent
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXVContainer
import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.ui.component.UniComponentProp
import app.log.Logger
import org.json.JSONException
import org.json.JSONObject
import player.menu.BackOption
import player.menu.MenuVideoPlayer
import player.menu.PlayBean

class HooVideoPlayer(
    wxSdkInstance: WXSDKInstance?,
    wxvContainer: WXVContainer<*>?,
    isLazy: Boolean,
    basicComponentData: BasicComponentData<*>?
) : HooComponent<RelativeLayout>(wxSdkInstance, wxvContainer, isLazy, basicComponentData) {

    private val TAG = "HooVideoPlayer"

    private lateinit var videoContainer: RelativeLayout

    /**
     * Null until initComponentHostView runs; every use goes through ?., so prop calls made earlier
     * only update the fields.
     */
    private var videoPlayer: BaseVideoPlayer? = null

    private var context: Context? = null

    private var sourceUrl: String? = null

    private var autoPlay: Boolean = false
    private var isLive: Boolean = false
    private var isVertical: Boolean = false

    /**
     * Example: "1" and "TRUE" give true; "yes", "0" and "" give false.
     */
    private fun parseBoolean(data: String): Boolean {
        if (TextUtils.isEmpty(data)) {
            return false
        }
        return data == "1" || data.equals("true", ignoreCase = true)
    }

    private fun startPlay() {
        // Needs a non-empty url and an existing player; otherwise nothing happens and nothing is
        // queued.
        if (TextUtils.isEmpty(sourceUrl)) {
            return
        }
        videoPlayer?.let { player ->
            val item = PlayBean(sourceUrl!!)
            item.live = isLive
            item.vertical = isVertical
            player.setPlayBean(item)
            if (autoPlay) {
                player.play()
            }
        }
    }

    @UniComponentProp(name = "autoPlay")
    fun autoPlay(auto: String) {
        Logger.info(TAG, "[autoPlay] ：$auto")
        autoPlay = parseBoolean(auto)
        startPlay()
    }

    @UniJSMethod
    fun getCurrentPosition(cb: JSCallback?) {
        val jo = JSONObject()
        try {
            // The current position is sent under the key "duration"; with no player the value is
            // null and JSONObject.put drops the key, giving "{}".
            jo.put("duration", videoPlayer?.currentPosition)
            // invokeAndKeepAlive leaves the callback usable for later calls; if a JSONException is
            // thrown it is swallowed and the callback is not invoked.
            cb!!.invokeAndKeepAlive(jo.toString())
        } catch (e: JSONException) {
        }
    }

    /**
     * Only logged; the player is not changed. The radius and smallPlayer props below behave the
     * same way.
     */
    @UniComponentProp(name = "forceFullScreen")
    fun forceFullScreen(force: String) {
        Logger.info(TAG, "[forceFullScreen] ：$force")
    }

    @UniComponentProp(name = "isLive")
    fun isLive(live: String) {
        Logger.info(TAG, "[isLive] ：$live")
        isLive = parseBoolean(live)
        videoPlayer?.setIsLive(isLive)
    }

    @UniComponentProp(name = "isVerticalVideo")
    fun isVerticalVideo(isVerticalVideo: String) {
        Logger.info(TAG, "[isVerticalVideo] ：$isVerticalVideo")
        isVertical = parseBoolean(isVerticalVideo)
        videoPlayer?.setIsVertical(isVertical)
    }


    /**
     * Releases the player, but the field keeps the released instance, so later calls still reach
     * it.
     */
    override fun onActivityDestroy() {
        super.onActivityDestroy()
        videoDestory()
    }

    override fun onActivityPause() {
        super.onActivityPause()
        pause()
    }

    override fun onActivityResume() {
        super.onActivityResume()
        resume()
    }


    @UniJSMethod()
    fun pause() {
        Logger.info(TAG, "[pause]")
        videoPlayer?.pause()
    }

    @UniJSMethod()
    fun resume() {
        Logger.info(TAG, "[resume]")
        // Calls play() whatever autoPlay holds, and onActivityResume goes through this too.
        videoPlayer?.play()
    }

    @UniJSMethod
    fun seekTo(time: Long) {
        Logger.info(TAG, "[seekTo] ：$time")
        videoPlayer?.seekTo(time)
    }

    @UniJSMethod
    fun videoDestory() {
        Logger.info(TAG, "[videoDestroy]")
        videoPlayer?.release()
    }

    @UniComponentProp(name = "radius")
    fun setRadius(radius: String) {
        Logger.info(TAG, "[setRadius] ：$radius")
    }

    @UniComponentProp(name = "smallPlayer")
    fun setTinyMode(isSmall: String) {
        Logger.info(TAG, "[smallPlayer] ：$isSmall")
    }

    @UniComponentProp(name = "url")
    fun setSourceUrl(url: String) {
        Logger.info(TAG, "[setSourceUrl] ：$url")
        sourceUrl = url
        startPlay()
    }

    override fun initComponentHostView(context: Context): RelativeLayout {
        this.context = context

        videoContainer = RelativeLayout(context)

        // startPlay is not called here, so fields set before this point reach the player only when
        // the url or autoPlay setter runs again.
        videoPlayer = MenuVideoPlayer(context)

        //隐藏视频播放器关闭按钮
        videoPlayer?.setBackStatus(BackOption.HIDDEN)

        // The parent's layout sizes are floats truncated by toInt, e.g. 375.6 becomes 375.
        val realWidth = parent.layoutWidth.toInt()
        val realHeight = parent.layoutHeight.toInt()
        Logger.debug(TAG, "width:$realWidth  height:$realHeight")

        val layoutParams = RelativeLayout.LayoutParams(realWidth, realHeight)
        videoContainer.addView(videoPlayer, layoutParams)

        return videoContainer
    }

}
