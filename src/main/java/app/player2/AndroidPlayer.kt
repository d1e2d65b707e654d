/*
 * Adapts Android's MediaPlayer to the PlayerCallbacks contract it inherits through BasePlayer.
 * init must run first: it stores the context, builds a MediaPlayer with music audio attributes and
 * binds one ListenerAdapter to all six MediaPlayer events. Each event flows from MediaPlayer into
 * the adapter, then to BasePlayer's dispatch methods, then to whatever listeners callers
 * registered. Control calls such as start, pause and seekTo pass straight through, so
 * MediaPlayer's state rules and exceptions apply unchanged.
 */
package app.player2

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import app.track.RequestHeaderInfo
import java.io.IOException
import java.lang.ref.WeakReference

class AndroidPlayer : BasePlayer() {
    @JvmField
    var context: Context? = null
    /**
     * Assigned in init; any method called before init throws because this property is still
     * uninitialized.
     */
    lateinit var mediaPlayer: MediaPlayer

    lateinit var listenerAdapter: ListenerAdapter
    @JvmField
    var dataSource: String? = null

    /**
     * Holds the player only weakly, and each callback returns early once it has been collected, so
     * registering this adapter with MediaPlayer does not keep the player alive.
     */
    inner class ListenerAdapter constructor(player: AndroidPlayer) : MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

        @JvmField
        val playerRef: WeakReference<AndroidPlayer> = WeakReference(player)

        override fun onPrepared(mp: MediaPlayer) {
            playerRef.get() ?: return
            dispatchPrepared()
        }

        override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
            val player = playerRef.get() ?: return
            player.dispatchBufferingUpdate(percent)
        }

        override fun onCompletion(mp: MediaPlayer) {
            val player = playerRef.get() ?: return
            player.dispatchCompletion()
        }

        override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            val player = playerRef.get() ?: return false
            return player.dispatchInfo(what, extra)
        }

        override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            // Returns true even when the player is gone, which tells MediaPlayer the error was
            // handled so it does not go on to call onCompletion.
            val player = playerRef.get() ?: return true
            player.dispatchError(what, extra)
            return true
        }

        override fun onSeekComplete(mp: MediaPlayer) {
            val player = playerRef.get() ?: return
            player.dispatchSeekComplete()
        }
    }

    override fun getPlaySpeed(): Float {
        // Below Android M there is no speed control, so normal speed 1 is reported.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) mediaPlayer.playbackParams.speed else 1f
    }

    override fun init(context: Context) {
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
        this.context = context
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(audioAttributes)
        }
        listenerAdapter = ListenerAdapter(this)
        attachListeners()
    }

    fun attachListeners() {
        mediaPlayer.setOnPreparedListener(listenerAdapter)
        mediaPlayer.setOnBufferingUpdateListener(listenerAdapter)
        mediaPlayer.setOnCompletionListener(listenerAdapter)
        mediaPlayer.setOnSeekCompleteListener(listenerAdapter)
        mediaPlayer.setOnErrorListener(listenerAdapter)
        mediaPlayer.setOnInfoListener(listenerAdapter)
    }

    override fun release() {
        mediaPlayer.release()
        clearListeners()
        attachListeners()
    }

    override fun reset() {
        // A reset from an invalid state throws IllegalStateException; it is ignored so the
        // listeners are still rebound.
        try {
            mediaPlayer.reset()
        } catch (e: IllegalStateException) {
        }
        attachListeners()
    }


    @Throws(IOException::class, IllegalArgumentException::class, SecurityException::class, IllegalStateException::class)
    override fun setDataSource(path: String) {
        dataSource = path

        val uri = Uri.parse(path)
        val scheme = uri.scheme
        if (!TextUtils.isEmpty(scheme) && scheme.equals("file", true)) {
            mediaPlayer.setDataSource(uri.path)
        } else {
            context?.let {
                // A Referer header is sent only when RequestHeaderInfo.referer is non-empty.
                val headers = if (RequestHeaderInfo.referer.isEmpty()) {
                    emptyMap<String, String>()
                } else {
                    mapOf("Referer" to RequestHeaderInfo.referer)
                }
                mediaPlayer.setDataSource(it, uri, headers)
            }
        }
    }

    override fun setPlaySpeed(speed: Float): Boolean {
        var result = false
        // Returns false below Android M, or when MediaPlayer rejects the params; in that case the
        // error is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val playBackParams: PlaybackParams = mediaPlayer.playbackParams
                playBackParams.speed = speed
                mediaPlayer.playbackParams = playBackParams
                result = true
            } catch (e: Exception) {
                println("setPlaySpeed: $e")
            }
        }
        return result
    }

    override fun getCurrentPosition(): Long {
        return mediaPlayer.currentPosition.toLong()
    }

    override fun getDuration(): Long {
        return mediaPlayer.duration.toLong()
    }

    @Throws(IllegalStateException::class)
    override fun pause() {
        mediaPlayer.pause()
    }

    @Throws(IllegalArgumentException::class)
    override fun prepareAsync() {
        mediaPlayer.prepareAsync()
    }

    @Throws(IllegalStateException::class)
    override fun seekTo(position: Long) {
        // Positions are milliseconds, narrowed to Int for MediaPlayer.
        mediaPlayer.seekTo(position.toInt())
    }

    @Throws(IllegalStateException::class)
    override fun start() {
        mediaPlayer.start()
    }
}
