/*
 * Wraps a playback service behind a local object: it binds to AudioServer, turns the returned
 * binder into an IMusicPlayerBridge, and forwards commands through it. Commands issued before the
 * bridge exists are kept as a single pending action, which runs on the main thread once
 * onServiceConnected fires. Service callbacks arrive through inner Stub listeners, are posted to
 * the main handler, and fan out to locally registered listeners. While playback is started, a
 * main-looper handler polls position, duration and buffering once a second for progress listeners.
 * stopAndRelease tears the binding down and clears the bridge, so a later play, playIndex, pause
 * or reset binds again.
 */
package com.zenbefen.android.lib_hogeview.view.audio

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import com.zenbefen.android.lib_hogeview.IMusicPlayerBridge
import com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener
import com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener
import com.zenbefen.android.lib_hogeview.listener.IOnStatusChangeListener
import com.zenbefen.android.lib_hogeview.listener.IOnStopServiceListener
import com.zenbefen.android.lib_hogeview.view.audio.bean.Audio
import player.BufferingListener as OnBufferingListener
import player.MusicChangeListener as OnMusicChangeListener
import player.ProgressListener as OnProgressListener
import player.StatusListener as OnStatusChangeListener

/**
 * Construction binds at once only when AudioServer is already running; otherwise binding waits for
 * the first deferred command.
 */
abstract class BaseAudioPlayer(context: Context) {

    /**
     * Non-null from the moment a bind is requested, before the connection completes;
     * runWhenConnected and stopAndRelease treat it as "a binding exists".
     */
    private var serviceConnection: ServiceConnection? = null
    /**
     * Set only in onServiceConnected and cleared in stopAndRelease; every forwarding method checks
     * it first.
     */
    private var musicBridge: IMusicPlayerBridge? = null
    private var enabled = false
    private var pendingAction: Runnable? = null
    /**
     * True only for a bind started by connectService, which makes onServiceConnected adopt the
     * service's list instead of pushing the local one.
     */
    private var connecting = false
    private var musicListId: String? = null
    private var playSpeed = 1f
    /**
     * Last index passed to playIndex, with -1 meaning none; it is re-applied through setPlayIndex
     * on every later connection because nothing resets it.
     */
    private var pendingIndex = -1

    /**
     * Notified after statusListeners in dispatchStatusChange, primary before secondary.
     */
    private var primaryStatusListener: OnStatusChangeListener? = null
    private var secondaryStatusListener: OnStatusChangeListener? = null
    private var progressListener: OnProgressListener? = null

    private val statusListeners: MutableList<OnStatusChangeListener> = ArrayList()
    private val musicChangeListeners: MutableList<OnMusicChangeListener> = ArrayList()
    private val bufferingListeners: MutableList<OnBufferingListener> = ArrayList()
    private val progressListeners: MutableList<OnProgressListener> = ArrayList()
    private val extraListeners: MutableList<Any> = ArrayList()


    /**
     * Each MSG_PROGRESS_UPDATE runs dispatchProgress, which schedules the next message, giving a
     * one-second loop until cancelProgressUpdate or a lack of listeners stops it.
     */
    private val progressHandler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == MSG_PROGRESS_UPDATE) {
            dispatchProgress()
        }
        // Returning true marks the message handled, so Handler.handleMessage is not called for it.
        true
    }

    protected var appContext: Context = context.applicationContext
    /**
     * Moves binder-thread callbacks and the deferred command onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /*音频列表*/
    private val musicList: MutableList<Audio> = ArrayList()

    /**
     * The same listener instances are used for register and unregister, so the service can match
     * them on removal.
     */
    private val stopListener = OnInnerStopListener()

    private val bufferingListener = OnInnerBufferingListener()

    private val musicChangeListener = OnInnerMusicChangeListener()

    private val statusChangeListener = OnInnerStatusChangeListener()

    companion object {
        private const val MSG_PROGRESS_UPDATE = 1
    }

    /*远程播放器是否正在播放*/
    val isRemotePlaying: Boolean
        get() {
            // Reports false both when unbound and when the remote call fails.
            try {
                val bridge: IMusicPlayerBridge? = musicBridge
                if (bridge != null) {
                    return bridge.isPlaying
                }
            } catch (e: RemoteException) {
                return false
            }
            return false
        }

    /*检查播放器服务是否在运行中*/
    val isServiceRunning: Boolean
        get() {
            val manager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // The result is matched by class name below. On newer Android versions this call lists
            // only the caller's own services.
            val services = manager.getRunningServices(Int.MAX_VALUE)
            if (services == null || services.isEmpty()) {
                return false
            }

            for (serviceInfo in services) {
                serviceInfo?.let {
                    // A substring match, so any running service whose class name contains
                    // AudioServer's full name counts.
                    if (serviceInfo.service.className.contains(AudioServer::class.java.name)) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * Runs after the field initializers above it, so the handlers and listeners already exist when
     * binding starts.
     */
    init {
        if (this.isServiceRunning && musicBridge == null) {
            connectService()
        }
    }

    /**
     * 当前播放进度。
     *
     * @return 当前播放位置。
     */
    val currentPosition: Long
        get() {
            // Falls back to 0 when unbound or on a RemoteException; dispatchProgress passes that 0
            // to listeners as is.
            try {
                val bridge: IMusicPlayerBridge? = musicBridge
                if (bridge != null) {
                    return bridge.currentPosition
                }
            } catch (e: RemoteException) {
                return 0L
            }
            return 0L
        }

    /**
     * 当前音频总时长。
     *
     * @return 总时长。
     */
    val duration: Long
        get() {
            try {
                val bridge: IMusicPlayerBridge? = musicBridge
                if (bridge != null) {
                    return bridge.duration
                }
            } catch (e: RemoteException) {
                return 0L
            }
            return 0L
        }


    /**
     * 获取当前缓冲百分比。
     *
     * @return 已缓冲的百分比。
     */
    val bufferedPercentage: Int
        get() {
            // Same fallback rule as currentPosition: 0 when unbound or when the remote call fails.
            try {
                val bridge: IMusicPlayerBridge? = musicBridge
                if (bridge != null) {
                    return bridge.bufferedPercentage
                }
            } catch (e: RemoteException) {
                return 0
            }
            return 0
        }


    /**
     * 查询是否处于播放状态。
     *
     * @return 如果正在播放返回 `true`。
     */
    fun isPlaying(): Boolean {
        val bridge: IMusicPlayerBridge? = musicBridge
        if (bridge != null) {
            try {
                return bridge.isPlaying
            } catch (re: RemoteException) {
                return false
            }
        }
        return false
    }

    /**
     * 获取当前播放速度。
     *
     * @return 播放速度倍率。
     */
    fun getPlaySpeed(): Float {
        // Reads the service's speed; the local playSpeed field is not consulted. Returns 1 when
        // unavailable.
        val bridge: IMusicPlayerBridge? = musicBridge
        if (bridge != null) {
            try {
                return bridge.playSpeed
            } catch (e: RemoteException) {
                return 1f
            }
        }
        return 1f
    }

    /**
     * When unbound, the call is deferred and replaces any other deferred command, such as an
     * earlier pause.
     */
    fun play() {
        val bridge: IMusicPlayerBridge? = musicBridge
        if (bridge != null) {
            this.playInternal()
        } else {
            this.runWhenConnected { this.playInternal() }
        }
    }

    private fun playInternal() {
        val bridge: IMusicPlayerBridge = musicBridge ?: return
        try {
            bridge.play()
        } catch (_: RemoteException) {
            // ignore
        }
    }

    /**
     * 播放指定音频列表中的某一项。
     *
     * @param index 要播放的索引。
     */
    fun playIndex(index: Int) {
        // Stored before the bridge check, so onServiceConnected can apply it through setPlayIndex
        // ahead of the deferred playIndexInternal.
        pendingIndex = index
        if (musicBridge != null) {
            playIndexInternal(index)
        } else {
            runWhenConnected { playIndexInternal(index) }
        }
    }

    private fun playIndexInternal(index: Int) {
        val bridge: IMusicPlayerBridge = musicBridge ?: return
        try {
            bridge.playIndex(index)
        } catch (_: RemoteException) {
            // ignore
        }
    }

    /**
     * 暂停播放。
     */
    fun pause() {
        val bridge: IMusicPlayerBridge? = musicBridge
        if (bridge != null) {
            this.pauseInternal()
        } else {
            this.runWhenConnected { this.pauseInternal() }
        }
    }

    private fun pauseInternal() {
        // Any exception is swallowed here, not just RemoteException.
        if (musicBridge == null) return
        try {
            musicBridge!!.pause()
        } catch (_: Exception) {
        }
    }

    /**
     * 重置播放器，未连接服务时在连接后执行。
     */
    fun reset() {
        val bridge: IMusicPlayerBridge? = musicBridge
        if (bridge != null) {
            try {
                bridge.reset()
            } catch (_: RemoteException) {
            }
        } else {
            // The deferred form reads musicBridge when it runs, after onServiceConnected has set
            // it.
            this.runWhenConnected { musicBridge?.reset() }
        }
    }

    /**
     * 跳转到指定进度。
     *
     * @param where 要跳转的时间位置。
     */
    fun seekTo(where: Int) {
        // Unlike play or pause, a seek while unbound is dropped rather than deferred.
        if (musicBridge == null) return
        try {
            musicBridge!!.setSeek(where)
        } catch (_: Exception) {
        }

    }

    /**
     * 设置需要播放的音乐列表。
     *
     * @param musicListId 音频列表的标识。
     * @param musics 音乐列表。
     */
    fun setMusicList(musicListId: String?, musics: List<Audio>?) {
        if (musics == null || musics.isEmpty()) return
        // A new list is ignored when its items' ids match the current list's, in order. Null or
        // empty input is ignored too.
        if (musicList.map { it.id } == musics.map { it.id }) return

        // musicListId changes only when the list itself is replaced. With current ids [a, b], a
        // new list [b, a] replaces both the list and the id, while [a, b] leaves them as they
        // were.
        musicList.clear()
        this.musicListId = musicListId
        musicList.addAll(musics)
        // While unbound, the list stays local and is pushed by onServiceConnected, unless that
        // connection came from connectService.
        if (this.musicBridge != null) {
            this.pushMusicList()
        }
    }


    /**
     * 清理播放器并释放与服务的连接。
     */
    fun stopAndRelease() {
        // Both posts run in order on the main thread. RELEASED reaches listeners and cancels
        // polling first, then the teardown runs.
        mainHandler.post {
            dispatchStatusChange(AudioPlayer.STATE_RELEASED)
        }
        mainHandler.post {
            // Must come before musicBridge is cleared, because unregisterListeners returns early
            // on a null bridge.
            unregisterListeners()
            // Unbind and stop happen once a binding was made, whether or not it has connected yet.
            if (serviceConnection != null) {
                val intent = Intent(appContext, AudioServer::class.java)
                serviceConnection?.let {
                    appContext.unbindService(it)
                }
                // Stopping is needed as well as unbinding, because bindPlaybackService also
                // started the service.
                appContext.stopService(intent)
            }
            cancelProgressUpdate()
            musicBridge = null
            serviceConnection = null
            // With serviceConnection and pendingAction cleared, the next deferred command starts a
            // fresh bind.
            this.pendingAction = null
            this.connecting = false
        }
    }

    /**
     * 释放全部资源。
     */
    fun release() {
        // Same as stopAndRelease, so the teardown is asynchronous here too.
        this.stopAndRelease()
    }

    private fun bindPlaybackService() {
        serviceConnection = AudioServiceConnection()
        val intent = Intent(appContext, AudioServer::class.java)
        // BIND_AUTO_CREATE creates the service if needed. The startService call keeps it running
        // after unbinding until stopService.
        appContext.bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
        appContext.startService(intent)
    }

    /**
     * An exception ends the remaining registrations without notice, so later callbacks may never
     * arrive.
     */
    private fun registerListeners() {
        if (musicBridge == null) return
        try {
            musicBridge!!.registerOnStopListener(stopListener)
            musicBridge!!.registerOnBufferingListener(bufferingListener)
            musicBridge!!.registerOnStatusChangeListener(statusChangeListener)
            musicBridge!!.registerOnMusicChangeListener(musicChangeListener)
        } catch (_: Exception) {
        }

    }

    private fun unregisterListeners() {
        if (musicBridge == null) return
        try {
            musicBridge!!.unregisterOnStopListener(stopListener)
            musicBridge!!.unregisterOnBufferingListener(bufferingListener)
            musicBridge!!.unregisterOnStatusChangeListener(statusChangeListener)
            musicBridge!!.unregisterOnMusicChangeListener(musicChangeListener)
        } catch (_: Exception) {
        }

    }

    private fun pushMusicList() {
        val bridge: IMusicPlayerBridge = musicBridge ?: return
        // An empty local list is never sent, so it cannot overwrite the service's list.
        if (this.musicList.isEmpty()) return
        try {
            bridge.setMusicList(this.musicListId, this.musicList)
        } catch (_: RemoteException) {
            // ignore
        }
    }

    private fun connectService() {
        connecting = true
        bindPlaybackService()
    }

    /**
     * Only one deferred action is kept: a second call before the service connects replaces the
     * first. The removeCallbacks call uses the new runnable, so it never cancels the one already
     * stored. The service is bound only when no binding is made or pending yet.
     */
    private fun runWhenConnected(runnable: Runnable) {
        if (pendingAction != null) {
            mainHandler.removeCallbacks(runnable)
        }
        pendingAction = runnable
        if (serviceConnection == null) bindPlaybackService()
    }

    /**
     * Order: progress polling is started or stopped, then statusListeners run, then primary, then
     * secondary. Status changes from the service reach this method through mainHandler.
     */
    internal fun dispatchStatusChange(status: Int) {
        // 状态 1 时开始刷新进度，其余状态停止
        when (status) {
            AudioPlayer.STATE_STARTED -> scheduleProgressUpdate()
            else -> cancelProgressUpdate()

        }
        for (listener in statusListeners) {
            listener.onStatusChange(status)
        }

        primaryStatusListener?.let { it.onStatusChange(status) }
        secondaryStatusListener?.let { it.onStatusChange(status) }

    }

    /**
     * Positions are passed to listeners as the service reported them, without checking them
     * against musicList.
     */
    internal fun dispatchMusicChange(musicPosition: Int, previousPosition: Int) {
        for (listener in musicChangeListeners) {
            listener.onMusicChange(musicPosition, previousPosition)
        }
    }

    private fun dispatchBuffering(isBuffering: Boolean) {
        if (isBuffering) {
            for (listener in bufferingListeners) {
                listener.onBufferingStart()
            }
        } else {
            for (listener in bufferingListeners) {
                listener.onBufferingEnd()
            }
        }
    }

    /**
     * The service's id is always taken, even when its list is empty and the local list is kept.
     * The internal list object itself is returned, so later changes show through it.
     */
    fun refreshMusicList(): List<Audio> {
        val bridge: IMusicPlayerBridge = musicBridge ?: return musicList
        try {
            musicListId = bridge.musicListId
            val latest = bridge.musicList
            if (!latest.isNullOrEmpty()) {
                musicList.clear()
                musicList.addAll(latest)
            }
        } catch (_: Exception) {
            return musicList
        }
        return musicList
    }

    fun getMusicAt(position: Int): Audio? {
        // Out of range gives null. For example, with three items, positions 3 and -1 both return
        // null.
        return if (position in musicList.indices) {
            musicList[position]
        } else {
            null
        }
    }

    private inner class OnInnerStopListener : IOnStopServiceListener.Stub() {
        /**
         * stopAndRelease posts its own work to mainHandler, so this binder-thread call needs no
         * extra post.
         */
        override fun onStopService() {
            stopAndRelease()
        }

    }

    private inner class OnInnerBufferingListener : IOnBufferingListener.Stub() {
        override fun onBufferingStart() {
            // Binder callbacks arrive on binder threads, and posting moves the listener iteration
            // onto the main thread.
            mainHandler.post { dispatchBuffering(true) }
        }

        override fun onBufferingEnd() {
            mainHandler.post { dispatchBuffering(false) }
        }
    }

    private inner class OnInnerStatusChangeListener : IOnStatusChangeListener.Stub() {
        override fun onStatusChange(status: Int) {
            mainHandler.post {
                dispatchStatusChange(status)
            }
        }
    }

    private inner class OnInnerMusicChangeListener : IOnMusicChangeListener.Stub() {
        override fun onMusicChange(musicPosition: Int, previousPosition: Int) {
            mainHandler.post {
                dispatchMusicChange(musicPosition, previousPosition)
            }
        }
    }

    /**
     * 添加音乐切换监听器。
     *
     * @param listener 监听音乐变换的回调。
     */
    fun addMusicChangeListener(listener: OnMusicChangeListener) {
        // Duplicates are skipped, so each listener is called once per change.
        if (!musicChangeListeners.contains(listener)) {
            musicChangeListeners.add(listener)
        }
    }

    /**
     * 添加进度更新监听器。
     *
     * @param listener 监听播放进度的回调。
     */
    fun addProgressListener(listener: OnProgressListener) {
        // Starts polling at once when already bound, without waiting for a STARTED status.
        if (!progressListeners.contains(listener)) {
            progressListeners.add(listener)
            scheduleProgressUpdate()
        }
    }

    /**
     * 移除进度监听器。
     *
     * @param listener 要移除的进度回调。
     */
    fun removeProgressListener(listener: OnProgressListener) {
        // The running poll is not cancelled; it stops on its next tick if no progress listener
        // remains.
        progressListeners.remove(listener)
    }

    /**
     * 设置状态变化监听器。
     *
     * @param listener 要设置的状态监听器。
     */
    fun setStatusListener(listener: OnStatusChangeListener) {
        // Clearing first makes this a replace: the contains check is always false, so exactly one
        // listener remains.
        statusListeners.clear()
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener)
        }
    }

    /**
     * 移除状态监听器。
     *
     * @param listener 要移除的状态回调。
     */
    fun removeStatusListener(listener: OnStatusChangeListener) {
        statusListeners.remove(listener)
    }

    /**
     * 移除音乐切换监听器。
     *
     * @param listener 要移除的回调。
     */
    fun removeMusicChangeListener(listener: OnMusicChangeListener) {
        musicChangeListeners.remove(listener)
    }

    /**
     * 设置单一进度监听器，自动分发进程更新。
     *
     * @param listener 接收进度回调的监听器。
     */
    fun setProgressListener(listener: OnProgressListener) {
        // Does not schedule polling; that begins on the next STARTED status or
        // addProgressListener.
        this.progressListener = listener
    }

    /**
     * 指定主要的状态监听器。
     *
     * @param listener 主状态监听器。
     */
    fun setPrimaryStatusListener(listener: OnStatusChangeListener) {
        this.primaryStatusListener = listener
    }

    /**
     * 指定次级状态监听器。
     *
     * @param listener 次级状态监听器。
     */
    fun setSecondaryStatusListener(listener: OnStatusChangeListener) {
        this.secondaryStatusListener = listener
    }

    /**
     * 清除主状态监听器。
     *
     * @param listener 要清除的主状态监听器。（当前未使用）
     */
    fun clearPrimaryStatusListener(listener: OnStatusChangeListener) {
        // The argument is not compared; the primary listener is cleared whatever is passed.
        this.primaryStatusListener = null
    }

    /**
     * 清理额外注册的状态与进度监听器。
     */
    fun clearExtraListeners() {
        // Only the secondary status listener and the single progress listener are cleared; the
        // listener lists are left as they are.
        secondaryStatusListener = null
        progressListener = null
    }

    /**
     * 设置启用标记。
     *
     * @param enabled 启用标记。
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * 仅设置音乐列表而不触发播放。
     *
     * @param musics 音乐列表。
     */
    fun setMusicListOnly(musics: List<Audio>?) {
        setMusicList(null, musics)
    }

    /**
     * 设置播放列表位置。
     *
     * @param position 列表中的索引位置。
     */
    fun setPlayIndex(position: Int) {
        // Dropped while unbound; onServiceConnected calls this directly for pendingIndex once the
        // bridge is set.
        if (musicBridge == null) return
        try {
            musicBridge!!.setPlayIndex(position)
        } catch (_: RemoteException) {
        }
    }

    /**
     * 设置播放速度。
     *
     * @param playSpeed 播放速度倍率。
     */
    fun setPlaySpeed(playSpeed: Float) {
        if (musicBridge == null) return
        try {
            musicBridge!!.setPlaySpeed(playSpeed)
        } catch (_: RemoteException) {
        }
    }

    /**
     * 有进度监听且已连接服务时安排进度刷新。
     */
    fun scheduleProgressUpdate() {
        // Removing first keeps at most one tick queued, so repeated STARTED statuses do not speed
        // up the loop.
        progressHandler.removeMessages(MSG_PROGRESS_UPDATE)
        if ((progressListeners.isNotEmpty() || progressListener != null) && musicBridge != null) {
            progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 1000L)
        }
    }

    /**
     * 取消进度刷新任务。
     */
    fun cancelProgressUpdate() {
        progressHandler.removeMessages(MSG_PROGRESS_UPDATE)
    }

    private inner class AudioServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            musicBridge = IMusicPlayerBridge.Stub.asInterface(service)
            registerListeners()
            // A bind from the init path adopts what the already-running service holds. Otherwise
            // the list set before connecting is pushed.
            if (connecting) {
                refreshMusicList()
            } else {
                pushMusicList()
            }
            connecting = false
            if (pendingAction != null) {
                // Posted, so it runs after this method returns. For example, playIndex(2) before
                // connecting gives setPlayIndex(2) now and playIndexInternal(2) afterwards.
                mainHandler.post(pendingAction!!)
            }
            if (pendingIndex != -1) {
                setPlayIndex(pendingIndex)
            }
            // The posted runnable is already queued, so clearing the field does not cancel it.
            pendingAction = null
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // A lost connection triggers the full teardown, so the next deferred command binds
            // again.
            stopAndRelease()
        }
    }

    private fun dispatchProgress() {
        // When both kinds of listener exist, the three remote values are read twice per tick, and
        // each read can fall back to 0 on its own.
        if (progressListeners.isNotEmpty()) {
            val current = currentPosition
            val total = duration
            val bufferedPercent = bufferedPercentage
            for (callback in progressListeners) {
                callback.onProgress(current, total, bufferedPercent)
            }
        }
        val current = currentPosition
        val total = duration
        val bufferedPercent = bufferedPercentage
        progressListener?.onProgress(current, total, bufferedPercent)
        scheduleProgressUpdate()
    }
}
