/*
 * Shows a single-track audio widget that drives a player shared across the process through
 * SharedAudioPlayer. inflateLayout, called directly or through applyColorHex, must run before
 * anything that touches the lateinit views, and attach registers the view for progress and status
 * callbacks. A click on play loads this view's music when the shared status is idle, then starts
 * it. Status callbacks swap the play and pause icons and copy the status back into
 * SharedAudioPlayer. Progress callbacks fill a 0–100 seek bar and a time label, and letting go of
 * the bar seeks to the matching millisecond offset.
 */
package com.zenbefen.android.lib_hogeview.view.audio.progressview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.zenbefen.android.lib_hogeview.R
import com.zenbefen.android.lib_hogeview.view.audio.AudioPlayer
import com.zenbefen.android.lib_hogeview.view.audio.SharedAudioPlayer
import com.zenbefen.android.lib_hogeview.view.audio.bean.Audio
import player.ProgressListener
import player.StatusListener

/**
 * @description 音频播放器
 */

open class BaseAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), SeekBar.OnSeekBarChangeListener, View.OnClickListener,
    ProgressListener, StatusListener {

    lateinit var player_play: ImageView
    lateinit var player_pause: ImageView
    lateinit var audio_progressBar: SeekBar
    lateinit var audio_time: TextView
    lateinit var audio_title: TextView
    /**
     * The track this view plays; setVideoUrl replaces it. The default Audio has a null url.
     */
    var music: Audio = Audio()

    // 默认值设置为true 定义播放器是否第一次点击播放
    private var idle = true
    /**
     * Duration in milliseconds from the last onProgress call; while it is 0, dragging the bar does
     * not seek.
     */
    private var duration = 0
    var mContext: Context = context

    /**
     * Formats milliseconds as [hh:]mm:ss. Example: 3,725,000 gives hour 1, minute 2, second 5, so
     * "01:02:05". 65,000 gives "01:05".
     */
    protected open fun formatTime(time: Long): String {
        var time = time
        // Wraps at one day, so the hour part stays below 24.
        time %= 1000 * 60 * 60 * 24

        val hour = time / (1000 * 60 * 60)
        time %= 1000 * 60 * 60

        val minute = time / (1000 * 60)
        time %= 1000 * 60

        val second = time / 1000

        val sb = StringBuffer()
        if (hour > 0) {
            sb.append(if (hour > 9) "$hour:" else "0$hour:")
        }
        if (minute > 0) {
            sb.append(if (minute > 9) "$minute:" else "0$minute:")
        } else sb.append("00:")
        // For non-negative input this is always true, so seconds always print as two digits.
        if (second >= 0) {
            sb.append(if (second > 9) "$second" else "0$second")
        } else sb.append("00")

        return sb.toString()
    }

    /**
     * Example: position 30,000 and duration 120,000 give progress 25 and the label "00:30".
     */
    override fun onProgress(position: Long, duration: Long, percent: Int) {
        this.duration = duration.toInt()
        if (duration == 0L) {
            audio_progressBar.progress = 0
        } else {
            audio_progressBar.progress = (100 * position / duration).toInt()
        }
        audio_time.text = formatTime(position)
    }

    protected open fun getLayoutRes() = R.layout.audio_player_layout

    fun applyColorHex(hex: String) {
        val color = Color.parseColor(hex)
        inflateLayout(color)
    }

    /**
     * Inflating with this view as parent returns this view, so the background colour is set on the
     * widget itself.
     */
    fun inflateLayout(color: Int) {
        // 初始化布局 设置不同背景颜色
        val root = FrameLayout.inflate(mContext, getLayoutRes(), this)
        root.setBackgroundColor(color)

        player_play = root.findViewById(R.id.audio_player_play)
        player_pause = root.findViewById(R.id.audio_player_pause)
        audio_time = root.findViewById(R.id.audio_time)
        audio_progressBar = root.findViewById(R.id.audio_progressBar)
        audio_title = root.findViewById(R.id.audio_title)

        player_play.setOnClickListener(this)
        audio_progressBar.setOnSeekBarChangeListener(this)
        player_pause.setOnClickListener(this)
    }

    /**
     * 往上顶的效果
     */
    protected fun slideTitleUp() {
        audio_progressBar.visibility = VISIBLE
        audio_time.visibility = VISIBLE
        val height = (audio_title.parent as ViewGroup).height
        val translationY = (-(height / 4)).toFloat()
        audio_title.animate()
            .translationY(translationY)
            .setDuration(TIME)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * The shared player is initialised before this view registers itself for progress and status.
     */
    fun attach(context: Context) {
        SharedAudioPlayer.let {
            it.init(context)
            it.requireInstance.addProgressListener(this)
            it.requireInstance.setStatusListener(this)
        }
    }

    /**
     * Besides unregistering, it calls release on the shared instance itself, which every view
     * using it depends on.
     */
    fun detach() {
        SharedAudioPlayer.requireInstance.removeProgressListener(this)
        SharedAudioPlayer.requireInstance.removeStatusListener(this)
        SharedAudioPlayer.requireInstance.release()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    /**
     * Turns the bar's 0–100 value back into milliseconds. Example: duration 120,000 at 25 seeks to
     * 30,000.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // 操作进度条来设置播放歌曲的进度
        if (this.duration != 0){
            val seekPosition = this.duration * seekBar!!.progress / 100
            SharedAudioPlayer.requireInstance.seekTo(seekPosition)
        }
    }

    /**
     * The track is loaded only when the recorded shared status is idle, so a paused track resumes
     * rather than being replaced. The icons are swapped at once, without waiting for a status
     * callback.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.audio_player_play -> {
                if (idle) {
                    // 第一次点击进来来
                    idle = false
                    slideTitleUp()
                }
                SharedAudioPlayer.let {
                    if (it.playerStatus == AudioPlayer.STATE_IDLE) {
                        it.requireInstance.setMusicListOnly(listOf(music))
                    }
                    it.requireInstance.play()
                }
                player_pause.visibility = VISIBLE
                player_play.visibility = GONE
            }
            R.id.audio_player_pause -> {
                SharedAudioPlayer.requireInstance.pause()
                player_play.visibility = VISIBLE
                player_pause.visibility = GONE
            }
            else -> {}
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only views that have been clicked to play release the shared player; the others just
        // take their listeners off it.
        if (!idle) {
            detach()
        } else if (SharedAudioPlayer.hasInstance) {
            SharedAudioPlayer.requireInstance.removeProgressListener(this)
            SharedAudioPlayer.requireInstance.removeStatusListener(this)
        }
    }

    /**
     * The status is copied into SharedAudioPlayer.playerStatus, which onClick reads.
     * STATE_COMPLETED falls into the empty branch and leaves the icons as they were.
     */
    override fun onStatusChange(status: Int) {
        // 停止(0) 播放(1) 暂停(2) 缓冲中(3) 释放(4)
        if (SharedAudioPlayer.hasInstance) {
            SharedAudioPlayer.playerStatus = status
            when (status) {
                AudioPlayer.STATE_IDLE -> {
                    player_play.visibility = VISIBLE
                    player_pause.visibility = GONE
                }

                AudioPlayer.STATE_STARTED -> {
                    player_pause.visibility = VISIBLE
                    player_play.visibility = GONE
                }

                AudioPlayer.STATE_BUFFERING -> {
                    player_pause.visibility = VISIBLE
                    player_play.visibility = GONE
                }

                AudioPlayer.STATE_PAUSED -> {
                    player_play.visibility = VISIBLE
                    player_pause.visibility = GONE
                }

                else -> {}
            }

            if (status == AudioPlayer.STATE_RELEASED) {
                player_play.visibility = VISIBLE
                player_pause.visibility = GONE
            }
        }
    }


    /**
     * 直接设置视频链接
     */
    fun setVideoUrl(properties: Map<String, String>) {
        // A new Audio is built on each call. A missing key gives the string "null", because
        // toString on null returns it. The layout must already be inflated, since audio_title is
        // lateinit.
        music = Audio()
        music.id = properties["id"].toString()
        music.title = properties["title"].toString()
        music.url = properties["m3u8"].toString()
        music.description = ""
        SharedAudioPlayer.requireInstance
            .setMusicListOnly(listOf(music))

        audio_title.text = music.title
    }

    companion object {
        /**
         * Length in milliseconds of the title slide animation.
         */
        private const val TIME = 300L
    }

}
