package audiofocus

import android.content.Context
import android.media.AudioManager

/**
 * Requests and gives up the music stream's audio focus for the audio service; focus changes go to
 * the listener that asked for it.
 */
class AudioFocusManager(context: Context, private val listener: AudioManager.OnAudioFocusChangeListener) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * True only when focus is granted at once; abandonFocus always gives up the constructor's
     * listener, never one passed here.
     */
    fun requestFocus(listener: AudioManager.OnAudioFocusChangeListener = this.listener): Boolean =
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) ==
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    fun abandonFocus() {
        audioManager.abandonAudioFocus(listener)
    }
}
