/*
 * Process-wide singleton that fronts whichever BaseVideoPlayer is currently bound, forwarding
 * playback calls and reading or setting screen brightness and music-stream volume. bindPlayer must
 * come first, since every playback method does nothing or returns a fallback while no player is
 * bound. destroy snapshots progress into a ProgressSnapshot before unbinding, so later position
 * and duration queries return those cached values. The audio focus listener pauses or stops the
 * bound player when another app takes focus.
 */
package player.menu

import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import app.system.SystemUtil
import com.zenbefen.android.lib_hogeview.view.audio.SharedAudioPlayer
import com.zenbefen.android.lib_hogeview.view.player.BaseVideoPlayer

class PlayerController {
    private var player: BaseVideoPlayer? = null
    var audioManager: AudioManager? = null
    /**
     * Cached timing used when no player is bound; refreshProgress replaces it wholesale, which
     * drops playBean to null.
     */
    var progress = ProgressSnapshot()

    private var scaleSize: ScaleSize = ScaleSize.SCALE_SIZE_100

    val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                //获取音频焦点后，其他应用请求短暂获取焦点;暂停播放
                try {
                    // Pauses only from STATE_PLAYING; an IllegalStateException thrown by the
                    // player is swallowed so the focus callback does not propagate it.
                    getPlayer()?.run {
                        if (getPlayerState() == PlayState.STATE_PLAYING) pause()
                    }
                } catch (e: IllegalStateException) {
                }

            // Permanent loss stops playback rather than pausing it.
            AudioManager.AUDIOFOCUS_LOSS ->
                getPlayer()?.stop()
        }
    }

    class ProgressSnapshot(
            var realPlayerDuration: Long? = 0L,
            var duration: Long? = 0L,
            var currentPosition: Long? = 0L,
            var playBean: PlayBean? = null
    )

    companion object {
        private var instance: PlayerController? = null

        /**
         * Lazily created under the class lock, so concurrent first calls share one instance.
         */
        @Synchronized
        fun getInstance(): PlayerController {
            if (instance == null) {
                instance = PlayerController()
            }
            return instance!!
        }
    }

    fun getPlayer(): BaseVideoPlayer? {
        return player
    }

    /**
     * Reads through the getters below, so with no player bound it copies the previous snapshot's
     * values.
     */
    fun refreshProgress() {
        progress = ProgressSnapshot(
                realPlayerDuration = getRealPlayerDuration(),
                duration = getDuration(),
                currentPosition = getCurrentPosition()
        )
    }

    fun startPlay(playBean: PlayBean) {
        if (!TextUtils.isEmpty(playBean.sourceUrl)) {
            getPlayer()?.startPlay(playBean)
        }
    }

    fun getAudioManager(context: Context): AudioManager {
        if (null == audioManager)
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager!!
    }

    //获取当前缩放质量
    fun getScaleSize(): ScaleSize {
        return scaleSize
    }

    //设置当前缩放质量
    fun setScaleSize(scaleSize: ScaleSize) {
        this.scaleSize = scaleSize
    }

    fun setScreenBrightness(context: Context, value: Int) {
        val window = SystemUtil.getWindow(context)
        val lp = window?.attributes
        if (null != lp) {
            // Maps a 0–255 level to a window fraction: 128 gives about 0.502, 255 or more clamps
            // to 1, and 0 or less becomes 0.01.
            val brightnessValue = value / 255f
            when {
                brightnessValue >= 1 -> lp.screenBrightness = 1f
                brightnessValue <= 0 -> lp.screenBrightness = 0.01f
                else -> lp.screenBrightness = brightnessValue
            }
            SystemUtil.getWindow(context)?.attributes = lp
        }
    }

    fun getScreenBrightness(context: Context): Int {
        val window: Window? = SystemUtil.getWindow(context)
        val lp: WindowManager.LayoutParams? = window?.attributes
        if (null != lp) {
            // A negative window brightness means the window follows the system setting, so that
            // setting is read instead; a missing setting falls through to 0.
            if (lp.screenBrightness < 0) {
                try {
                    return Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
                } catch (e: Settings.SettingNotFoundException) {
                }
            } else {
                // Converts the window fraction back to 0–255: 0.5 gives 127.
                return (lp.screenBrightness * 255).toInt()
            }
        }
        return 0
    }

    fun onBackPressed(pageCanBack: Boolean = true): Boolean {
        return getPlayer()?.onBackPressed(pageCanBack) ?: false
    }

    fun release() {
        getPlayer()?.release()
        hideAudioPlayer()
    }

    /**
     * 绑定播放器，与当前播放器不同时先停止当前播放器
     */
    fun bindPlayer(context: Context, player: BaseVideoPlayer) {
        // Stops the old player only when a different one is being bound; rebinding the same
        // instance keeps it playing.
        if (getPlayer() != player) getPlayer()?.stop()
        this.player = player
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Keeps the screen on and pauses any shared audio player.
        SystemUtil.getWindow(context)?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        hideAudioPlayer()
    }

    fun hideAudioPlayer() {
        if (SharedAudioPlayer.hasInstance) {
            SharedAudioPlayer.requireInstance.pause()
        }
    }

    fun destroy(context: Context) {
        // Progress must be captured before the player is nulled, because refreshProgress reads
        // from the live player while one is still bound.
        refreshProgress()
        getPlayer()?.stop()
        player = null
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager!!.abandonAudioFocus(audioFocusListener)
    }

    fun pause() {
        getPlayer()?.pause()
    }

    //获取当前音量
    fun getVolume(context: Context): Int {
        return getAudioManager(context).getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    //设置当前音量
    fun setVolume(context: Context, value: Int) {
        getAudioManager(context).setStreamVolume(AudioManager.STREAM_MUSIC, value, 0)
    }

    //获取当前视频进度
    fun getCurrentPosition(): Long? {
        return getPlayer()?.getCurrentPosition() ?: progress.currentPosition
    }

    //获取总视频进度
    fun getDuration(): Long? {
        return getPlayer()?.getDuration() ?: progress.duration
    }

    //获取最大音量
    fun getMaxVolume(context: Context): Int {
        return getAudioManager(context).getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    //获取播放器真实播放时长
    fun getRealPlayerDuration(): Long? {
        return getPlayer()?.getRealPlayerDuration() ?: progress.realPlayerDuration
    }
}
