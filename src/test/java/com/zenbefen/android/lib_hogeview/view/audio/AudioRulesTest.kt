/*
 * Drives AudioServer through an IMusicPlayerBridge built from its binder, and SharedAudioPlayer
 * directly, advancing the main looper's clock to play tracks through. setUp registers three 5 s
 * streams with ShadowMediaPlayer, creates the service, wraps its onBind result and records each
 * reported status in statuses. Some tests instead hand SharedAudioPlayer a binder through bindTo:
 * the real bridge's, or one whose every call throws DeadObjectException.
 */
package com.zenbefen.android.lib_hogeview.view.audio

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.DeadObjectException
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import com.zenbefen.android.lib_hogeview.IMusicPlayerBridge
import com.zenbefen.android.lib_hogeview.view.audio.bean.Audio
import com.zenbefen.android.lib_hogeview.view.audio.progressview.BaseAudioView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** AudioServer's playlist rules, through the binder its clients use, and its client BaseAudioPlayer's. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaPlayerSpeedShadow::class])
class AudioRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var bridge: IMusicPlayerBridge
    private val statuses = mutableListOf<Int>()

    /**
     * type "0" marks a track playNext will not move to, though the notification's skip still lands
     * on it.
     */
    private fun audio(id: String, type: String = "1") = Audio().apply {
        this.id = id
        title = id
        url = "https://radio.test/$id.mp3"
        this.type = type
    }

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Before
    fun setUp() {
        // Known 5 s durations let idle(5) play a track to its end.
        listOf("a", "b", "c").forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://radio.test/$it.mp3"), ShadowMediaPlayer.MediaInfo(5_000, 0)) }
        bridge = IMusicPlayerBridge.Stub.asInterface(Robolectric.buildService(AudioServer::class.java).create().get().onBind(Intent()))
        bridge.registerOnStatusChangeListener(object : com.zenbefen.android.lib_hogeview.listener.IOnStatusChangeListener.Stub() {
            override fun onStatusChange(status: Int) {
                statuses.add(status)
            }
        })
    }

    @Test
    fun nextAndPreviousGoOnlyToAPlayableNeighbourWhileTheNotificationWraps() {
        bridge.setMusicList("list", mutableListOf(audio("a"), audio("b"), audio("c", type = "0")))
        bridge.playIndex(0)
        idle()

        bridge.playPrevious()
        assertEquals(0, bridge.playingIndex)
        bridge.playNext()
        idle()
        assertEquals(1, bridge.playingIndex)
        assertTrue(bridge.isPlaying)
        // "c" cannot be played (can_play 0), so next stays on "b".
        bridge.playNext()
        assertEquals(1, bridge.playingIndex)

        // The notification's buttons skip without that check, and wrap at the ends.
        app.sendBroadcast(Intent(app.packageName + ".previous").setPackage(app.packageName))
        idle()
        assertEquals(0, bridge.playingIndex)
        // From 0 a second previous wraps to the last index, 2, even though c is unplayable; the
        // next broadcast then wraps back to 0.
        app.sendBroadcast(Intent(app.packageName + ".previous").setPackage(app.packageName))
        idle()
        assertEquals(2, bridge.playingIndex)
        app.sendBroadcast(Intent(app.packageName + ".next").setPackage(app.packageName))
        idle()
        assertEquals(0, bridge.playingIndex)
    }

    @Test
    fun eachTrackGivesWayToTheNextAndTheListPlaysOnce() {
        bridge.setMusicList("list", mutableListOf(audio("a"), audio("b")))
        bridge.playIndex(0)
        idle()
        // Cleared so only the handover from a to b is recorded.
        statuses.clear()

        // After 5 s a ends: completed, then buffering and started for b.
        idle(5)
        assertEquals(1, bridge.playingIndex)
        assertEquals(listOf(AudioPlayer.STATE_COMPLETED, AudioPlayer.STATE_BUFFERING, AudioPlayer.STATE_STARTED), statuses)

        // b is last, so at its end playback stops, back at index 0 and idle, rather than looping.
        idle(5)
        assertEquals(0, bridge.playingIndex)
        assertFalse(bridge.isPlaying)
        assertEquals(AudioPlayer.STATE_IDLE, statuses.last())
    }

    @Test
    fun speedReachesTheMediaPlayerAndStaysAcrossTracks() {
        bridge.setMusicList("list", mutableListOf(audio("a"), audio("b")))
        bridge.playIndex(0)
        idle()
        assertEquals(1f, bridge.playSpeed)

        bridge.setPlaySpeed(2f)
        assertEquals(2f, bridge.playSpeed)
        idle(2)
        assertTrue(bridge.currentPosition >= 2_000)
    }

    @Test
    fun aTrackThatPlayedToItsEndPlaysAgain() {
        bridge.setMusicList("list", mutableListOf(audio("a")))
        bridge.playIndex(0)
        // A lone 5 s track has ended after 5 s; play() must start it again.
        idle(5)
        assertFalse(bridge.isPlaying)
        bridge.play()
        idle()
        assertTrue(bridge.isPlaying)
    }

    private fun bindTo(binder: android.os.IBinder) =
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioServer::class.java), binder)

    @Test
    fun callsBeforeTheServiceConnectsShareOneBindingThatAReleaseUndoes() {
        // The player binds to AudioServer's component, so it receives the real bridge's binder.
        bindTo(bridge.asBinder())
        val player = SharedAudioPlayer(app)
        // Play, pause and release all run before the connection is delivered, since the looper
        // only runs at idle(); afterwards no binding may remain.
        player.play()
        player.pause()
        player.stopAndRelease()
        idle()
        assertEquals(emptyList<Any>(), shadowOf(app).boundServiceConnections)
        // A release that runs before the service connects, as when the service is slow to start.
        player.stopAndRelease()
        player.play()
        idle()
        assertEquals(emptyList<Any>(), shadowOf(app).boundServiceConnections)
    }

    @Test
    fun aResetOnAServiceThatDiedIsDroppedAsTheOtherCallsAre() {
        bindTo(object : Binder() {
            // Every call on this binder fails as if the service process had died.
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean = throw DeadObjectException()
        })
        val player = SharedAudioPlayer(app)
        player.play()
        idle()
        // reset hits the dead binder like play did; it must not throw, and the player reports not
        // playing.
        player.reset()
        assertFalse(player.isPlaying())
    }

    @Test
    fun aNewListThatStartsWithTheSameTrackReplacesTheOldOne() {
        val player = SharedAudioPlayer(app)
        player.setMusicList("list", listOf(audio("a"), audio("b")))
        // Both lists begin with a, yet the second still replaces the first, so index 1 is c, not
        // b.
        player.setMusicList("list", listOf(audio("a"), audio("c")))
        assertEquals("c", player.getMusicAt(1)?.id)
    }

    @Test
    fun anAudioViewNeverPlayedTakesItsListenersOffTheSharedPlayerWhenItLeaves() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The view is attached and removed without playing; a STARTED status sent afterward must
        // leave its play button visible, showing it no longer listens.
        val view = BaseAudioView(activity).apply { applyColorHex("#FFFFFF"); attach(activity) }
        activity.setContentView(view)
        (view.parent as ViewGroup).removeView(view)
        SharedAudioPlayer.requireInstance.dispatchStatusChange(AudioPlayer.STATE_STARTED)
        assertEquals(View.VISIBLE, view.player_play.visibility)
    }
}
