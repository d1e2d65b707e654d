package session

import android.app.Service
import android.media.session.MediaSession
import com.zenbefen.android.lib_hogeview.view.audio.AudioPlayer

/**
 * The audio service's playback notification, tied to its media session.
 */
interface SessionHelper {
    fun attach(token: MediaSession.Token?)

    fun setPlayer(player: AudioPlayer?)

    fun activate()

    /**
     * foreground true also promotes the service with this notification; false only posts or
     * updates it.
     */
    fun update(service: Service, foreground: Boolean)

    fun detach(service: Service)
}
