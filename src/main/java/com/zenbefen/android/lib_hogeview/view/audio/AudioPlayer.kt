/*
 * Turns a PlayerCallbacks engine from PlayerFactory into a playlist player: it keeps an ordered
 * list of Audio and a current index, drives the engine through reset, setDataSource, prepareAsync
 * and start, and reports events to four listener lists. init must run first, because mPlayer is
 * lateinit. Control runs play → playCurrent → prepareUrl, which leaves the status at
 * STATE_BUFFERING. The engine's onPrepared callback then starts playback, and onCompletion moves
 * on through playNext. status is written only by setStatus, which passes each change to the status
 * listeners.
 */
package com.zenbefen.android.lib_hogeview.view.audio

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils
import com.zenbefen.android.lib_hogeview.view.audio.bean.Audio
import app.player2.PlayerFactory
import app.log.Logger
import player.BufferingListener
import player.MusicChangeListener
import player.PlayerCallbacks
import player.StatusListener
import app.system.NetworkUtils
import support.Operation
import java.util.concurrent.CopyOnWriteArrayList

class AudioPlayer : PlayerCallbacks.OnPreparedListener, PlayerCallbacks.OnCompletionListener,
    PlayerCallbacks.OnBufferingUpdateListener, PlayerCallbacks.OnErrorListener,
    PlayerCallbacks.OnInfoListener, PlayerCallbacks.OnSeekCompleteListener {

    /**
     * Copy-on-write, so code iterating the list sees a snapshot while setPlaylist clears and
     * refills it.
     */
    val musicList = CopyOnWriteArrayList<Audio>()
    private val statusListeners = mutableListOf<StatusListener>()
    private val musicChangeListeners = mutableListOf<MusicChangeListener>()
    private val bufferingListeners = mutableListOf<BufferingListener>()
    private val operationListeners = mutableListOf<OperationListener>()

    var context: Context? = null
    lateinit var mPlayer: PlayerCallbacks
    var playlistId: String? = null
    /**
     * Index of the selected track. getAudioAt returns null when it is out of range, so an empty
     * list gives a null currentAudio.
     */
    private var position = 0
    /**
     * Last position reported to musicChangeListeners. -1 means nothing has been reported yet, so
     * the first prepare after setPlaylist always fires a change.
     */
    var notifiedPosition = -1
    /**
     * Set by onBufferingUpdate and reset to 0 when a track is prepared.
     */
    private var bufferPercent = 0
    /**
     * Holds one of the STATE_* constants.
     */
    private var status = 0

    val currentAudio: Audio?
        get() = getAudioAt(position)

    val playbackPosition: Long
        get() = mPlayer.currentPosition

    val duration: Long
        get() = mPlayer.duration

    val musicCount: Int
        get() = musicList.size

    val playSpeed: Float
        get() = mPlayer.getPlaySpeed()

    /**
     * Buffering counts as playing, which is why pause() accepts both states.
     */
    val isPlaying: Boolean
        get() = status == STATE_STARTED || status == STATE_BUFFERING

    fun init(context: Context?) {
        this.context = context
        // Throws if the factory returns null.
        mPlayer = PlayerFactory.create()!!
        mPlayer.init(context)
        mPlayer.setOnErrorListener(this)
        mPlayer.setOnPreparedListener(this)
        mPlayer.setOnCompletionListener(this)
        mPlayer.setOnInfoListener(this)
        mPlayer.setOnSeekCompleteListener(this)
        mPlayer.setOnBufferingUpdateListener(this)
    }

    fun getAudioAt(position: Int): Audio? =
        if (position in 0 until musicList.size) musicList[position] else null

    /**
     * Does nothing on an empty list. In idle it prepares the selected track and in paused it
     * resumes. In any other status only the Play operation is announced. context must be non-null
     * on the idle path.
     */
    fun play() {
        if (musicList.isEmpty()) return
        when (status) {
            // If the current track has no URL or cannot be prepared, move forward until one can;
            // offline, the track stays selected.
            STATE_IDLE -> if (!playCurrent() && NetworkUtils.isNetworkAvailable(context!!)) playNext()
            STATE_PAUSED -> {
                setStatus(STATE_STARTED)
                mPlayer.start()
            }
        }
        notifyOperation(Operation.Play, false)
    }

    fun pause() {
        if (status == STATE_STARTED || status == STATE_BUFFERING) {
            setStatus(STATE_PAUSED)
            mPlayer.pause()
            notifyOperation(Operation.Pause, false)
        }
    }

    fun seek(position: Int) {
        mPlayer.seekTo(position.toLong())
        notifyOperation(Operation.SetSeek, false)
    }

    /**
     * Out-of-range indexes are logged and ignored. A different index is stopped first so that
     * play() sees STATE_IDLE and prepares the new track. The same index only resumes when paused,
     * or prepares again when idle.
     */
    fun playAt(position: Int) {
        if (position < 0 || position >= musicList.size) {
            Logger.e("播放异常，position：$position  mMusicList.size = ${musicList.size}")
            return
        }
        if (position != this.position) {
            stop()
            this.position = position
        }
        play()
    }

    /**
     * Wraps backwards: with 5 tracks and position 0 it calls playAt(4).
     */
    fun playPrevious() {
        if (position <= 0) playAt(musicList.size - 1) else playAt(position - 1)
    }

    /**
     * On the last index it wraps to 0 instead of calling playNext, which would stop there.
     */
    fun playNextWrapped() {
        if (position >= musicList.size - 1) playAt(0) else playNext()
    }

    /**
     * Steps forward and skips any track whose playCurrent fails, by recursion. Past the end it
     * stops and rewinds to 0 without playing. Example: 3 tracks, position 2 → 3 → stop, position
     * 0. Each level that does not reach the end announces Next after its recursive call returns.
     */
    fun playNext() {
        position++
        if (position >= musicList.size) {
            stop()
            position = 0
            return
        }
        if (!playCurrent()) playNext()
        notifyOperation(Operation.Next, false)
    }

    /**
     * Returns false when there is no track or its url is empty, when offline (after stopping), or
     * when preparation throws. True means only that preparation began; playback starts later in
     * onPrepared.
     */
    fun playCurrent(): Boolean {
        val audio = getAudioAt(position)
        if (!hasSource(audio)) return false
        val url = audio!!.url!!
        if (!NetworkUtils.isNetworkAvailable(context!!)) {
            stop()
            return false
        }
        notifyOperation(Operation.PlayIndex, false)
        return prepareUrl(url)
    }

    private fun hasSource(music: Audio?): Boolean =
        music != null && !TextUtils.isEmpty(music.url)

    /**
     * Any exception from reset, setDataSource or prepareAsync stops the player and returns false,
     * which lets playNext skip the track. The status becomes BUFFERING only after prepareAsync
     * returns.
     */
    private fun prepareUrl(url: String): Boolean {
        try {
            // Listeners hear only of a new position; the same track played again after a stop is
            // prepared again without a change event.
            if (notifiedPosition != position) {
                for (l in musicChangeListeners) l.onMusicChange(position, notifiedPosition)
                notifiedPosition = position
            }
            mPlayer.reset()
            mPlayer.setDataSource(url)
            mPlayer.prepareAsync()
            setStatus(STATE_BUFFERING)
        } catch (e: Exception) {
            stop()
            return false
        }
        return true
    }

    fun setPlaySpeed(speed: Float) = mPlayer.setPlaySpeed(speed)

    /**
     * Keeps the list and position, so a later play() prepares the same track again.
     */
    fun stop() {
        setStatus(STATE_IDLE)
        mPlayer.reset()
    }

    /**
     * The status listeners hear STATE_RELEASED before every listener list is cleared. After this,
     * status changes reach no one.
     */
    fun release() {
        setStatus(STATE_RELEASED)
        mPlayer.release()
        statusListeners.clear()
        musicChangeListeners.clear()
        bufferingListeners.clear()
        operationListeners.clear()
    }

    /**
     * A listener already in the list is not added twice; the same holds for the other add methods.
     */
    fun addStatusListener(listener: StatusListener) {
        if (listener !in statusListeners) statusListeners.add(listener)
    }

    fun addMusicChangeListener(listener: MusicChangeListener) {
        if (listener !in musicChangeListeners) musicChangeListeners.add(listener)
    }

    fun addBufferingListener(listener: BufferingListener) {
        if (listener !in bufferingListeners) bufferingListeners.add(listener)
    }

    fun addOperationListener(listener: OperationListener) {
        if (listener !in operationListeners) operationListeners.add(listener)
    }

    /**
     * The index and notifiedPosition are reset and the player stopped before the list is replaced.
     * A null list throws at list!!, after the old list has been cleared.
     */
    fun setPlaylist(playlistId: String?, list: List<Audio>?) {
        this.playlistId = playlistId
        position = 0
        notifiedPosition = -1
        stop()
        musicList.clear()
        musicList.addAll(list!!)
    }

    fun getBufferPercent(): Int = bufferPercent

    fun setBufferPercent(percent: Int) {
        bufferPercent = percent
    }

    fun getPosition(): Int = position

    /**
     * Only moves the index, ignoring out-of-range values; it neither stops nor prepares. A playing
     * track continues, and the next play() from idle starts the new one.
     */
    fun setPosition(position: Int) {
        if (position in 0 until musicList.size && position != this.position) {
            this.position = position
        }
    }

    /**
     * After the last track, playNext stops and rewinds, so the status ends at STATE_IDLE rather
     * than COMPLETED.
     */
    override fun onCompletion(mp: PlayerCallbacks) {
        setStatus(STATE_COMPLETED)
        playNext()
    }

    override fun onSeekComplete(mp: PlayerCallbacks) {}

    override fun onBufferingUpdate(mp: PlayerCallbacks, percent: Int) {
        setBufferPercent(percent)
    }

    override fun onError(mp: PlayerCallbacks, what: Int, extra: Int): Boolean {
        stop()
        return false
    }

    /**
     * Buffering start and end events are told apart using the MediaPlayer info constants.
     */
    override fun onInfo(mp: PlayerCallbacks, what: Int, extra: Int): Boolean {
        when (what) {
            // buffering started
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> notifyBuffering(true)
            // buffering ended
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> notifyBuffering(false)
        }
        return false
    }

    /**
     * The only place where an operation is reported with autoNext true.
     */
    override fun onPrepared(mp: PlayerCallbacks) {
        setStatus(STATE_STARTED)
        bufferPercent = 0
        mPlayer.start()
        notifyOperation(Operation.OnPrepared, true)
    }

    private fun setStatus(status: Int) {
        this.status = status
        for (l in statusListeners) l.onStatusChange(status)
    }

    private fun notifyBuffering(buffering: Boolean) {
        if (buffering) {
            for (l in bufferingListeners) l.onBufferingStart()
        } else {
            for (l in bufferingListeners) l.onBufferingEnd()
        }
    }

    private fun notifyOperation(operation: Operation, autoNext: Boolean) {
        for (l in operationListeners) l.onOperation(operation, autoNext)
    }

    /**
     * Status codes passed to onStatusChange. BaseAudioView compares against these same values.
     */
    companion object {
        const val STATE_IDLE = 0
        const val STATE_STARTED = 1
        const val STATE_PAUSED = 2
        const val STATE_BUFFERING = 3
        const val STATE_RELEASED = 4
        const val STATE_COMPLETED = 5
    }

    fun interface OperationListener {
        fun onOperation(operation: Operation, autoNext: Boolean)
    }
}
