/*
 * Holds a media session token and an AudioPlayer and rebuilds the notification from the player's
 * current track on each update; on Android O and later activate must run before the first update,
 * since the notification needs its channel.
 */
package session

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.session.MediaSession
import android.os.Build
import com.zenbefen.android.lib_hogeview.view.audio.AudioPlayer

/**
 * Shows the current track in a media notification whose buttons broadcast the service's control
 * actions ("<package>.previous", ".pause.play", ".next", ".close"); with foreground set the
 * service runs in the foreground while it shows.
 */
class SessionHelperImpl(private val service: Service) : SessionHelper {
    private var token: MediaSession.Token? = null
    private var player: AudioPlayer? = null
    private val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun attach(token: MediaSession.Token?) {
        this.token = token
    }

    override fun setPlayer(player: AudioPlayer?) {
        this.player = player
    }

    override fun activate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves it as it is, so activate can run
            // more than once.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Audio", NotificationManager.IMPORTANCE_LOW))
        }
    }

    override fun update(service: Service, foreground: Boolean) {
        // With no player or no current track nothing is posted, and any earlier notification stays
        // as it was.
        val audio = player?.currentAudio ?: return
        val playing = player?.isPlaying == true
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(service, CHANNEL_ID)
        } else {
            Notification.Builder(service)
        }
        // While paused the notification is not ongoing, so it can be swiped away, which fires the
        // ".close" delete intent; the compact view shows all three actions, indexes 0 to 2 in the
        // order added.
        val notification = builder
            .setSmallIcon(if (playing) android.R.drawable.ic_media_play else android.R.drawable.ic_media_pause)
            .setContentTitle(audio.title)
            .setContentText(audio.localPath)
            .setOngoing(playing)
            .setDeleteIntent(action(service, ".close"))
            .addAction(android.R.drawable.ic_media_previous, "previous", action(service, ".previous"))
            .addAction(
                if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
                if (playing) "pause" else "play", action(service, ".pause.play")
            )
            .addAction(android.R.drawable.ic_media_next, "next", action(service, ".next"))
            .setStyle(Notification.MediaStyle().setMediaSession(token).setShowActionsInCompactView(0, 1, 2))
            .build()
        // Both paths use the same NOTIFICATION_ID, so each update replaces the previous
        // notification instead of adding another.
        if (foreground) {
            service.startForeground(NOTIFICATION_ID, notification)
        } else {
            manager.notify(NOTIFICATION_ID, notification)
        }
    }

    /**
     * Leaving the foreground with removal and then cancelling clears the notification whether it
     * was posted through startForeground or notify.
     */
    override fun detach(service: Service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } else {
            @Suppress("DEPRECATION")
            service.stopForeground(true)
        }
        manager.cancel(NOTIFICATION_ID)
    }

    /**
     * Each suffix's hashCode serves as its request code; the action is the package name plus the
     * suffix, so for package p ".next" broadcasts p.next, delivered only to this package.
     */
    private fun action(service: Service, suffix: String): PendingIntent =
        PendingIntent.getBroadcast(
            service, suffix.hashCode(), Intent(service.packageName + suffix).setPackage(service.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    companion object {
        private const val CHANNEL_ID = "audio_player"
        private const val NOTIFICATION_ID = 0x4155
    }
}
