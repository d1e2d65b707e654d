/*
 * Wraps the shared overlay in FloatWindowManager as an audio player with one process-wide
 * instance. Starting registers the overlay once per session and shows it; stopping hides and
 * removes it and clears the flag, so the next start registers again.
 */
package app.player

import android.content.Context
import com.zenbefen.android.lib_hogeview.view.audio.BaseAudioPlayer

class FloatAudioPlayer(context: Context) :
    BaseAudioPlayer(context) {
    private var playing = false

    fun startFloat() {
        // Registration runs only on the first start after construction or stopFloat; repeated
        // starts just show again.
        if (!playing) {
            FloatWindowManager.registerLayout()
            playing = true
        }
        FloatWindowManager.showLayout()
    }

    fun stopFloat() {
        hideFloat()
        FloatWindowManager.removeLayout()
        playing = false
    }

    fun setPlayStatus(status: Int) {
        FloatWindowManager.setPlayStatus(status)
    }

    fun hideFloat() {
        FloatWindowManager.hideLayout()
    }

    companion object Factory {
        private var mInstance: FloatAudioPlayer? = null
        /**
         * Later calls return the first instance and ignore their context.
         */
        fun obtain(context: Context): FloatAudioPlayer {
            if (mInstance == null) {
                synchronized(FloatAudioPlayer::class.java) {
                    if (mInstance == null) {
                        mInstance = FloatAudioPlayer(
                            context
                        )
                    }
                }
            }
            return mInstance!!
        }
    }
}
