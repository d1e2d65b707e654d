/*
 * Runs audio playback as an Android Service and exposes it to bound clients through a binder
 * bridge. Commands arrive three ways: start intents handled in onStartCommand, app-private
 * broadcasts handled by ControlReceiver, and calls on BridgeImp. All three funnel into the shared
 * AudioPlayer and the focus, session and playback helpers created in onCreate. Player events come
 * back through the StatusListener, MusicChangeListener and BufferingListener callbacks, which fan
 * them out to the RemoteCallbackList registries that clients fill through the bridge. onCreate
 * must run before any command, because the action strings get their package prefix and the player
 * is built there.
 */
package com.zenbefen.android.lib_hogeview.view.audio

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Handler
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteCallbackList
import android.os.RemoteException
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.system.SafeExecutor
import com.zenbefen.android.lib_hogeview.IMusicPlayerBridge
import com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener
import com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener
import com.zenbefen.android.lib_hogeview.listener.IOnStatusChangeListener
import com.zenbefen.android.lib_hogeview.listener.IOnStopServiceListener
import com.zenbefen.android.lib_hogeview.view.audio.bean.Audio
import audiofocus.AudioFocusManager
import player.BufferingListener
import player.MusicChangeListener
import player.StatusListener
import session.PlaybackHelper
import session.SessionHelper
import session.SessionHelperImpl
import support.Operation as AudioOperation

/**
 * 音频服务
 */
class AudioServer : Service(), AudioManager.OnAudioFocusChangeListener, StatusListener, MusicChangeListener, BufferingListener {
    /**
     * Created in onCreate with this service as the focus-change callback; later code dereferences
     * it with !!, so it must exist before any play request or onDestroy.
     */
    private var focusManager: AudioFocusManager? = null

    /**
     * 当前焦点
     */
    private var audioFocusState = 0

    /**
     * 操作Receiver
     */
    private var actionReceiver: ControlReceiver? = null

    /**
     * 播放器
     */
    private var player: AudioPlayer? = null
    private var handler: Handler? = null
    /**
     * One shared bridge instance, created lazily by whichever of onBind or setupPlayer runs first,
     * so clients and PlaybackHelper talk to the same object.
     */
    private var bridge: BridgeImp? = null

    private var playbackHelper: PlaybackHelper? = null
    private var sessionHelper: SessionHelper? = null

    // 注册Receiver时会加上包名前缀
    private var playAction: String = ".play"
    private var pauseAction: String = ".pause"
    private var previousAction: String = ".previous"
    private var nextAction: String = ".next"
    private var closeAction: String = ".close"
    private var pausePlayAction: String = ".pause.play"

    // 服务关闭时需要通知的监听
    private val stopListeners = RemoteCallbackList<IOnStopServiceListener>()
    /**
     * Each registry holds binder callbacks from clients; RemoteCallbackList drops entries whose
     * process has died, which is why broadcast items are still null-checked.
     */
    private val statusListeners = RemoteCallbackList<IOnStatusChangeListener>()
    private val bufferingListeners = RemoteCallbackList<IOnBufferingListener>()
    private val musicChangeListeners = RemoteCallbackList<IOnMusicChangeListener>()

    /**
     * Resumes only after a transient loss: LOSS_TRANSIENT followed by GAIN calls startPlayback,
     * while LOSS followed by GAIN leaves playback paused.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> if (audioFocusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                startPlayback()
            }

            // Both transient and permanent loss pause the player without abandoning focus, so the
            // system can still hand focus back later.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> player?.let {
                it.pause()
            }
        }
        // Recorded after handling, so the next callback compares against this one.
        audioFocusState = focusChange
    }

    /**
     * Reuses the bridge that setupPlayer already created during onCreate, rather than building a
     * second one.
     */
    override fun onBind(intent: Intent): IBinder? {
        if (bridge == null)
            bridge = BridgeImp()
        return bridge
    }

    /**
     * Same fan-out pattern as the other broadcasts: beginBroadcast and finishBroadcast must be
     * paired, and a RemoteException from one client is swallowed so the remaining clients are
     * still notified.
     */
    override fun onBufferingEnd() {
        var broadcastItem: IOnBufferingListener?
        val count = bufferingListeners.beginBroadcast()
        for (i in 0 until count) {
            broadcastItem = bufferingListeners.getBroadcastItem(i)
            if (broadcastItem != null) {
                try {
                    broadcastItem.onBufferingEnd()
                } catch (e: RemoteException) {
                }
            }
        }
        bufferingListeners.finishBroadcast()
    }

    override fun onBufferingStart() {
        var broadcastItem: IOnBufferingListener?
        val count = bufferingListeners.beginBroadcast()
        for (i in 0 until count) {
            broadcastItem = bufferingListeners.getBroadcastItem(i)
            if (broadcastItem != null) {
                try {
                    broadcastItem.onBufferingStart()
                } catch (e: RemoteException) {
                }
            }
        }
        bufferingListeners.finishBroadcast()
    }

    override fun onCreate() {
        super.onCreate()
        // Order matters: focus manager and handler first, then the receiver, which prefixes the
        // action strings, then the player, since setupPlayer dereferences both player and handler.
        focusManager = AudioFocusManager(applicationContext, this)
        handler = Handler(mainLooper)
        registerActionReceiver()
        // The service registers itself for status, track and buffering events, which it then
        // forwards to remote clients.
        player = AudioPlayer().apply {
            init(applicationContext)
            addStatusListener(this@AudioServer)
            addMusicChangeListener(this@AudioServer)
            addBufferingListener(this@AudioServer)
        }
        setupPlayer()
    }

    /**
     * Tears down in reverse of setup: session detached, playback helper released, focus abandoned,
     * receiver unregistered, then the player released and nulled so later bridge calls return
     * their fallback values.
     */
    override fun onDestroy() {
        sessionHelper?.detach(this)
        playbackHelper?.release()
        focusManager!!.abandonFocus()
        actionReceiver?.let { unregisterReceiver(it) }
        player?.let {
            it.release()
            player = null
        }
        super.onDestroy()
    }

    /**
     * Forwards the new and previous track indices unchanged to every registered client.
     */
    override fun onMusicChange(index: Int, previousIndex: Int) {
        var broadcastItem: IOnMusicChangeListener?
        val count = musicChangeListeners.beginBroadcast()
        for (i in 0 until count) {
            broadcastItem = musicChangeListeners.getBroadcastItem(i)
            if (broadcastItem != null) {
                try {
                    broadcastItem.onMusicChange(index, previousIndex)
                } catch (e: RemoteException) {
                }
            }
        }
        musicChangeListeners.finishBroadcast()
    }

    /**
     * Matches against the prefixed action strings set in registerActionReceiver, so an intent
     * carrying an unprefixed action such as ".play" matches nothing.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            when (it.action) {
                // Pauses, gives up focus and detaches the session and playback helpers, but does
                // not stop the service itself.
                closeAction -> {
                    stopPlayback()
                    sessionHelper?.detach(this)
                    playbackHelper?.release()
                }
                playAction -> startPlayback()
                pauseAction -> stopPlayback()
                nextAction -> skipTrack(true)
                previousAction -> skipTrack(false)
                // Toggles playback based on the player's current state.
                pausePlayAction -> {
                    if (player!!.isPlaying) {
                        stopPlayback()
                    } else {
                        startPlayback()
                    }
                }
            }
        }
        // The system will not recreate this service with a null intent after killing it.
        return START_NOT_STICKY
    }

    override fun onStatusChange(status: Int) {
        var broadcastItem: IOnStatusChangeListener?
        val count = statusListeners.beginBroadcast()
        for (i in 0 until count) {
            broadcastItem = statusListeners.getBroadcastItem(i)
            if (broadcastItem != null) {
                // This loop catches Exception rather than only RemoteException, so any failure
                // from a client is ignored.
                try {
                    broadcastItem.onStatusChange(status)
                } catch (e: Exception) {
                }
            }
        }
        statusListeners.finishBroadcast()
    }

    /**
     * Builds the media session around the player: the session is attached using the token that
     * PlaybackHelper exposes, given the player, then activated.
     */
    private fun setupPlayer() {
        sessionHelper = SessionHelperImpl(this)
        if (bridge == null)
            bridge = BridgeImp()
        // PlaybackHelper gets the bridge and the main-thread handler, so it reads playback state
        // through the same interface that clients use.
        playbackHelper = PlaybackHelper(bridge, this, handler)
        sessionHelper?.attach(playbackHelper?.getSessionToken())
        sessionHelper?.setPlayer(player)
        sessionHelper?.activate()
        // Runs after every player operation; autoNext only controls whether the duration is copied
        // first, then refresh, sync and the session update always follow.
        player!!.addOperationListener(object : AudioPlayer.OperationListener {
            override fun onOperation(operation: AudioOperation, autoNext: Boolean) {
                val audio = player!!.currentAudio
                // Once a track is prepared, the duration reported through the bridge is copied into
                // the current Audio, before PlaybackHelper syncs it.
                if (autoNext) {
                    audio?.let {
                        it.duration = bridge!!.duration
                    }
                }

                // Refresh, sync and session update run after every operation, whether or not it
                // came from preparation.
                playbackHelper?.refresh()
                playbackHelper?.sync(audio)
                sessionHelper?.update(this@AudioServer, true)
            }

        })
    }

    /**
     * Turns each suffix into a full action, for example package "a.b" gives "a.b.play"; this runs
     * once per onCreate, so the strings are prefixed exactly once.
     */
    private fun registerActionReceiver() {
        actionReceiver = ControlReceiver()
        playAction = packageName + playAction
        pauseAction = packageName + pauseAction
        previousAction = packageName + previousAction
        nextAction = packageName + nextAction
        closeAction = packageName + closeAction
        pausePlayAction = packageName + pausePlayAction
        val filter = IntentFilter().apply {
            addAction(playAction)
            addAction(pauseAction)
            addAction(previousAction)
            addAction(nextAction)
            addAction(closeAction)
            addAction(pausePlayAction)
        }
        // Registered as not exported, so broadcasts from other apps do not reach this receiver.
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Pausing also abandons audio focus, so another app can take the output.
     */
    private fun stopPlayback() {
        player?.pause()
        focusManager?.abandonFocus()
    }

    /**
     * Focus is requested before play, and nothing happens when the player is null; the request
     * result is not checked.
     */
    private fun startPlayback() {
        player?.let {
            focusManager!!.requestFocus(this)
            it.play()
        }
    }

    /**
     * Runs on SafeExecutor, looks at the neighbouring index (for example position 3 checks item 4
     * for next and item 2 for previous) and moves only when that item exists and its type equals
     * "1".
     */
    private fun skipTrack(next: Boolean) {
        SafeExecutor.execute {
            player?.let { p ->
                var trackIndex = p.getPosition()
                trackIndex = if (next) trackIndex + 1 else trackIndex - 1
                val item = p.getAudioAt(trackIndex)
                if (item?.type == "1") {
                    if (next) p.playNextWrapped() else p.playPrevious()
                }
            }
        }
    }

    /**
     * Handles the same action set as onStartCommand, but previous and next call the player
     * directly instead of going through skipTrack's type check.
     */
    inner class ControlReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (TextUtils.isEmpty(action)) return
            if (TextUtils.equals(action, playAction)) {
                startPlayback()
            } else if (TextUtils.equals(action, pauseAction)) {
                stopPlayback()
            } else if (TextUtils.equals(action, pausePlayAction)) {
                if (player!!.isPlaying)
                    stopPlayback()
                else
                    startPlayback()
            } else if (TextUtils.equals(action, previousAction)) {
                player!!.playPrevious()
            } else if (TextUtils.equals(action, nextAction)) {
                player!!.playNextWrapped()
            } else if (TextUtils.equals(action, closeAction)) {
                var broadcastItem: IOnStopServiceListener?
                val count = stopListeners.beginBroadcast()
                // With no stop listeners registered the service stops itself; otherwise each
                // client is told to stop it and the service keeps running.
                if (count <= 0) stopSelf() else {
                    for (i in 0 until count) {
                        broadcastItem = stopListeners.getBroadcastItem(i)
                        if (broadcastItem != null) {
                            try {
                                broadcastItem.onStopService()
                            } catch (e: RemoteException) {
                            }
                        }
                    }
                }
                stopListeners.finishBroadcast()
                // After the broadcast, helpers are released and the session is detached whether or
                // not the service was stopped.
                playbackHelper?.release()
                sessionHelper?.detach(this@AudioServer)
            }
        }
    }

    /**
     * Each getter checks for a null player, which is the state after onDestroy, and then returns a
     * fallback value instead of throwing.
     */
    inner class BridgeImp : IMusicPlayerBridge.Stub() {
        /**
         * Returns -1 as a "no player" marker; position, duration and count use the same value.
         */
        override fun getBufferedPercentage(): Int {
            return if(null!=player) {
                 player!!.getBufferPercent()
            }else{
                -1
            }
        }

        override fun getCurrentPosition(): Long {
            return if(null!=player){
                player!!.playbackPosition
            }else{
                -1
            }
        }

        override fun getDuration(): Long {
            return if(null!=player){
                player!!.duration
            }else{
                -1
            }
        }

        override fun getMusicCount(): Int {
            return if (null != player) {
                player!!.musicCount
            } else -1
        }

        /**
         * Falls back to normal speed 1.0f both when there is no player and when the player throws
         * a RuntimeException.
         */
        override fun getPlaySpeed(): Float {
            try {
                if (null != player) {
                    return player!!.playSpeed
                }
            }catch (e:RuntimeException){

            }
            return 1.0f
        }

        override fun getMusic(position: Int): Audio? {
            return if (null != player) {
                player!!.getAudioAt(position)
            } else null
        }

        override fun getMusicList(): MutableList<Audio>? {
            return if (null != player){
                player!!.musicList
            }else
                null
        }

        override fun getMusicListId(): String? {
            return if (null != player){
                player!!.playlistId
            }else
                null
        }

        /**
         * Unlike the other int getters, this one falls back to 0 rather than -1.
         */
        override fun getPlayingIndex(): Int {
            return if (null != player){
                player!!.getPosition()
            }else
                0
        }

        override fun isPlaying(): Boolean {
            return if (null != player) {
                player!!.isPlaying
            } else false
        }

        /**
         * Delegates every transaction to the generated stub and rethrows any exception unchanged.
         */
        @Throws(RemoteException::class)
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            try {
                return super.onTransact(code, data, reply, flags)
            } catch (throwable: Exception) {
                throw throwable
            }
        }

        /**
         * Pause, play, next and previous reuse the service's own helpers, so focus handling and
         * skipTrack's type check apply to bridge calls too.
         */
        override fun pause() {
            if (null != player) {
                stopPlayback()
            }
        }

        override fun play() {
            startPlayback()
        }

        /**
         * playIndex starts playback through playAt, while setPlayIndex below only calls
         * setPosition.
         */
        override fun playIndex(index: Int) {
            player?.playAt(index)
        }

        override fun playNext() {
            skipTrack(true)
        }

        override fun playPrevious() {
            skipTrack(false)
        }

        override fun registerOnBufferingListener(listener: IOnBufferingListener) {
            bufferingListeners.register(listener)
        }

        override fun registerOnMusicChangeListener(listener: IOnMusicChangeListener) {
            musicChangeListeners.register(listener)
        }

        override fun registerOnStatusChangeListener(listener: IOnStatusChangeListener) {
            statusListeners.register(listener)
        }

        override fun registerOnStopListener(listener: IOnStopServiceListener) {
            stopListeners.register(listener)
        }

        override fun reset() {
            player?.stop()
        }

        /**
         * A null or empty list is ignored, so the current playlist stays in place.
         */
        override fun setMusicList(musicListId: String?, musicList: MutableList<Audio>?) {
            if (null != player && musicList?.isNotEmpty() == true) {
                player!!.setPlaylist(musicListId, musicList)
            }
        }

        override fun setPlayIndex(playIndex: Int) {
            player?.run {
                setPosition(playIndex)
            }
        }

        /**
         * Any RuntimeException from the player when setting the speed is swallowed, so the call
         * returns without reporting a failure to the client.
         */
        override fun setPlaySpeed(speed: Float) {
            try {
                if (null != player) {
                    player!!.setPlaySpeed(speed)
                }
            }catch (e:RuntimeException){

            }
        }

        override fun setSeek(seek: Int) {
            player?.seek(seek)
        }

        override fun unregisterOnBufferingListener(listener: IOnBufferingListener) {
            bufferingListeners.unregister(listener)
        }

        override fun unregisterOnMusicChangeListener(listener: IOnMusicChangeListener) {
            musicChangeListeners.unregister(listener)
        }

        override fun unregisterOnStatusChangeListener(listener: IOnStatusChangeListener) {
            statusListeners.unregister(listener)
        }

        override fun unregisterOnStopListener(listener: IOnStopServiceListener) {
            stopListeners.unregister(listener)
        }
    }
}
