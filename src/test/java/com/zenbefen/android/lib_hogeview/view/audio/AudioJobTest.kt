package com.zenbefen.android.lib_hogeview.view.audio

import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import android.widget.TextView
import app.player.FloatWindowManager
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_architecture.floatview.AudioFloatLayout
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * The audio job as Flutter drives it: the hmas_audio_player plugin hands a list to the shared
 * player, which plays it through AudioServer's MediaPlayer, reports back on the event channel,
 * shows the track in the media notification and in the float window.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaPlayerSpeedShadow::class])
class AudioJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()

    /**
     * Sends a method call on the hmas_audio_player channel as the Dart side would. The reply is
     * read as soon as send returns, so an answer that comes later is seen as null.
     */
    private fun dart(method: String, args: Map<String, Any?>): Any? {
        var reply: Any? = null
        FlutterBoost.instance().engine.dartExecutor.dartSide.send("hmas_audio_player", MethodCall(method, args)) {
            reply = (it as MethodChannel.Envelope).result
        }
        return reply
    }

    /**
     * One play list entry. Its m3u8 URL must be one registered with ShadowMediaPlayer in the test,
     * or the player has no media info for it.
     */
    private fun item(id: String, title: String) = mapOf("id" to id, "title" to title, "m3u8" to "https://radio.test/$id.m3u8")

    /**
     * Moves the main looper's clock forward. ShadowMediaPlayer's position and completion follow
     * that clock, so playback advances only here.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun flutterPlaysAListThroughTheAudioServiceAndTheFloatWindowShowsIt() {
        FlutterBoost.instance().setup(app, object : FlutterBoostDelegate {
            override fun pushNativeRoute(options: FlutterBoostRouteOptions) {}
            override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {}
        }, null)
        // Only sendAudioPlayData events are kept, as the string form of their data. Other event
        // keys are dropped.
        FlutterBoost.instance().engine.dartExecutor.dartSide.setMessageHandler(FlutterBoost.EVENT_CHANNEL) { message, _ ->
            val event = message as Map<*, *>
            if (event["key"] == "sendAudioPlayData") events.add((event["arguments"] as Map<*, *>)["data"].toString())
        }
        // The system's part: it creates the service and hands its binder to whoever binds it; the
        // media engine knows both streams (10 s each).
        val server = Robolectric.buildService(AudioServer::class.java).create().get()
        // Any bindService to AudioServer gets this server's binder, so the shared player and the
        // test talk to the same service.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AudioServer::class.java), server.onBind(Intent(app, AudioServer::class.java))
        )
        // Each stream is 10_000 ms long with no preparation delay.
        listOf("a1", "a2").forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://radio.test/$it.m3u8"), ShadowMediaPlayer.MediaInfo(10_000, 0)) }
        // The page gives the float window a WindowManager to add itself to.
        val page = Robolectric.buildActivity(FlutterBoostActivity::class.java).setup().get()
        // A pause before there is a player is answered too.
        assertEquals("over init playAudio", dart("setPlayData", mapOf("state" to "pause")))

        val reply = dart(
            "setPlayData", mapOf(
                "playData" to listOf(item("a1", "Morning news"), item("a2", "Evening news")), "index" to 0,
                "callBackCurrentTime" to true, "channelData" to mapOf("title" to "Radio One"), "audioType" to "news"
            )
        )
        // A later call, e.g. to turn on auto play, keeps one change listener.
        dart("setPlayData", mapOf("autoPlayNext" to true))
        // Three seconds into a 10 s track, so it is still playing and has not moved to the next
        // one.
        idle(3)

        assertEquals("over init playAudio", reply)
        val player = SharedAudioPlayer.requireInstance
        assertTrue(player.isPlaying())
        assertEquals(10_000L, player.duration)
        // A range, not an exact value, since playback starts during the idle rather than at its
        // start.
        assertTrue(player.currentPosition in 2_000L..3_000L)
        // totalTime and currentTime are whole seconds: 10_000 ms is reported as 10.
        assertTrue(events.containsAll(listOf("""{"state":"play"}""", """{"totalTime":10}""", """{"currentTime":2}""")))
        assertEquals("Morning news", shadowOf(server).lastForegroundNotification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())

        // The speed Flutter picks reaches the MediaPlayer and comes back in the play data.
        dart("setAudioPlaySpeed", mapOf("playSpeed" to 1.5))
        // getPlayAudioData answers with a JSON string, not a map.
        assertEquals(1.5, JSONObject(dart("getPlayAudioData", mapOf()) as String).getDouble("playSpeed"), 0.0)
        // With isSelectPlaySpeed false, the speed is still applied.
        dart("setAudioPlaySpeed", mapOf("isSelectPlaySpeed" to false, "playSpeed" to 1.25))
        assertEquals(1.25, JSONObject(dart("getPlayAudioData", mapOf()) as String).getDouble("playSpeed"), 0.0)

        // The float window shows the playing track; its play button pauses.
        ShadowSettings.setCanDrawOverlays(true)
        dart("setAudioFloatWindowType", mapOf("floatWindowType" to "show"))
        // single() fails if there is no audio float window or more than one.
        val window = Shadow.extract<ShadowWindowManagerImpl>(page.getSystemService(WindowManager::class.java)).views
            .filterIsInstance<AudioFloatLayout>().single()
        assertEquals("正在播放：Morning news", window.findViewById<TextView>(R.id.float_title).text.toString())
        assertEquals("Radio One", window.findViewById<TextView>(R.id.float_channel_name).text.toString())
        // iv_control_view is the float window's play/pause button.
        window.findViewById<android.view.View>(R.id.iv_control_view).performClick()
        idle()
        assertFalse(player.isPlaying())
        assertEquals("""{"state":"pause"}""", events.last())

        // Played to its end, the first track gives way to the second, which Flutter hears of.
        dart("setAudioPlayState", mapOf("state" to "play"))
        // Ten seconds is longer than what is left of the 10 s first track, so the player reaches
        // the second one.
        idle(10)
        // Exactly one change event, even though setPlayData was called twice.
        assertEquals(1, events.count { it == """{"changePlayData":{"index":1,"id":"a2"}}""" })
        assertEquals("正在播放：Evening news", window.findViewById<TextView>(R.id.float_title).text.toString())
        // audioType from the first setPlayData call is still held after the track change.
        assertEquals("news", FloatWindowManager.audioType)
    }
}
