/*
 * The session only reflects what the caller pushes in: refresh copies the bridge's play state and
 * sync the track, since nothing here watches the bridge itself; release ends the session.
 */
package session

import android.app.Service
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Handler
import com.zenbefen.android.lib_hogeview.IMusicPlayerBridge
import com.zenbefen.android.lib_hogeview.view.audio.bean.Audio

/**
 * The audio service's media session: it shows the bridge's playback state and the current track
 * to the system, and turns the system's transport controls (headset, lock screen, notification)
 * into bridge calls on the given handler's thread.
 */
class PlaybackHelper(private val bridge: IMusicPlayerBridge?, service: Service, handler: Handler?) {
    private val session = MediaSession(service, "AudioServer")

    init {
        // Every callback is a null-safe call, so with a null bridge the system's controls are
        // accepted and do nothing.
        session.setCallback(object : MediaSession.Callback() {
            override fun onPlay() {
                bridge?.play()
            }

            override fun onPause() {
                bridge?.pause()
            }

            override fun onSkipToNext() {
                bridge?.playNext()
            }

            override fun onSkipToPrevious() {
                bridge?.playPrevious()
            }

            override fun onSeekTo(pos: Long) {
                // The position is narrowed to Int for setSeek, so values past Int.MAX_VALUE wrap.
                bridge?.setSeek(pos.toInt())
            }
        }, handler)
        // The session must be active for the system to route media buttons and show its controls.
        session.isActive = true
    }

    fun getSessionToken(): MediaSession.Token = session.sessionToken

    fun refresh() {
        val playing = bridge?.isPlaying == true
        // Paused reports speed 0 so the system holds the shown position still; playing uses the
        // bridge's speed, e.g. 1.5, or 1 if that is null. Every action is offered whatever the
        // state.
        val state = PlaybackState.Builder()
            .setActions(
                PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_PLAY_PAUSE or
                    PlaybackState.ACTION_SKIP_TO_NEXT or PlaybackState.ACTION_SKIP_TO_PREVIOUS or PlaybackState.ACTION_SEEK_TO
            )
            .setState(
                if (playing) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED,
                bridge?.currentPosition ?: 0L,
                if (playing) bridge?.playSpeed ?: 1f else 0f
            )
            .build()
        session.setPlaybackState(state)
    }

    fun sync(audio: Audio?) {
        // A null track leaves the last metadata in place.
        audio ?: return
        session.setMetadata(
            MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, audio.id)
                .putString(MediaMetadata.METADATA_KEY_TITLE, audio.title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, audio.localPath)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, audio.duration)
                .build()
        )
    }

    fun release() {
        session.isActive = false
        session.release()
    }
}
