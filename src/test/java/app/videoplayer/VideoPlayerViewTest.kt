/*
 * Drives VideoPlayerView through the fvideoPlayer* calls that Flutter sends, with a recording
 * MethodChannel.Result and Robolectric's shadow media player standing in for real playback. The
 * first test changes the source, pauses, plays, reads the total time and data, and closes,
 * checking the player state after each call. The handler reaches the view's player through
 * PlayerController, so that player must have played once before the later calls act on it. The
 * second test checks that disposed views leave their Flutter activity's lifecycle list.
 */
package app.videoplayer

import android.app.Activity
import android.os.Looper
import com.zenbefen.android.mod_flutter.startup.FlutterBoostInitializer
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import player.menu.PlayState
import player.menu.PlayerController

/**
 * The fvideoPlayer* calls drive the platform view's player.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerViewTest {
    /**
     * Keeps every reply in call order, with errors and notImplemented as marked strings, so a test
     * can pick a reply by the position of the call that made it.
     */
    private class Reply : MethodChannel.Result {
        val values = mutableListOf<Any?>()
        override fun success(result: Any?) { values.add(result) }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { values.add("error:$errorCode") }
        override fun notImplemented() { values.add("notImplemented") }
    }

    @Test
    fun flutterCallsPlayPauseAndReadThePlatformViewsPlayer() {
        // Every source reports a 125000 ms duration, which the total-time and data calls must
        // echo.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(125_000, 0) }
        // FlutterBoost knows the current activity once set up, as the app's startup does.
        FlutterBoostInitializer().create(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val engine = FlutterEngine(activity)
        // View id 7, with the creation map Flutter would pass: source, title and backStatus.
        val view = VideoPlayerView(activity, engine.dartExecutor, 7, mapOf("sourceUrl" to "https://video.example/a.mp4", "title" to "News", "backStatus" to "2"))
        activity.setContentView(view.view)
        val handler = VideoPlayerView.MethodCallHandler()
        val reply = Reply()

        handler.onMethodCall(MethodCall("fvideoPlayerChange", mapOf("sourceUrl" to "https://video.example/b.mp4")), reply)
        // The controller knows the view's player only once it played.
        view.player.play()
        // This repeat of the change, sent after play(), is the one the following asserts depend
        // on.
        handler.onMethodCall(MethodCall("fvideoPlayerChange", mapOf("sourceUrl" to "https://video.example/b.mp4")), reply)
        // Runs what the change posted to the main looper before the source and state are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://video.example/b.mp4", view.player.playBean.sourceUrl)
        assertEquals(PlayState.STATE_PLAYING, view.player.playerState)

        handler.onMethodCall(MethodCall("fvideoPlayerPause", null), reply)
        assertEquals(PlayState.STATE_PAUSE, view.player.playerState)
        handler.onMethodCall(MethodCall("fvideoPlayerTotalTime", null), reply)
        handler.onMethodCall(MethodCall("fvideoPlayerPlay", null), reply)
        assertEquals(PlayState.STATE_PLAYING, view.player.playerState)
        handler.onMethodCall(MethodCall("fvideoPlayerData", null), reply)
        shadowOf(Looper.getMainLooper()).idle()
        // Index 3 is the fourth reply: the two changes and the pause each answered once before the
        // total time, which comes back as a millisecond string.
        assertEquals("125000", reply.values[3])
        // The data reply gives totalTime in seconds, so 125000 ms becomes 125.
        assertEquals(125, JSONObject(reply.values.last() as String).getInt("totalTime"))

        handler.onMethodCall(MethodCall("fvideoPlayerClose", null), reply)
        assertEquals(PlayState.STATE_NORMAL, view.player.playerState)
        // Closing also clears the player that PlayerController holds.
        assertEquals(null, PlayerController.getInstance().getPlayer())
    }

    @Test
    fun aDisposedViewLeavesItsFlutterPage() {
        FlutterBoostInitializer().create(RuntimeEnvironment.getApplication())
        val page = Robolectric.buildActivity(com.zenbefen.android.mod_flutter.activity.HogeFlutterActivity::class.java).setup().get()
        // Two views, ids 0 and 1, are created and disposed on the same page.
        repeat(2) { VideoPlayerView(page, FlutterEngine(page).dartExecutor, it, mapOf("sourceUrl" to "https://video.example/a.mp4")).dispose() }
        // lifecycles is private, so it is read by reflection; both views must have removed
        // themselves from it.
        val lifecycles = page.javaClass.getDeclaredField("lifecycles").apply { isAccessible = true }.get(page) as List<*>
        assertEquals(0, lifecycles.size)
    }
}
