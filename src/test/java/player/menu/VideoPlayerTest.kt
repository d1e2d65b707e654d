/*
 * Exercises MenuVideoPlayer and the PlayerController singleton over Robolectric's media player. It
 * covers playing, pausing, replacing and releasing players, progress text and completion reports,
 * errors, full screen and back handling, the header and controls, seeking from the bar, and
 * PlayBean values built from Flutter arguments. Each test gets a new activity whose content is a
 * FrameLayout, and newPlayer adds a full-size player with a titled bean and the recording
 * listener. Listener calls are collected in events as short strings, so a whole sequence can be
 * compared at the end. The controller is destroyed for the activity after each test.
 */
package player.menu

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.zenbefen.android.lib_hogeview.R
import com.zenbefen.android.lib_hogeview.view.player.BaseVideoPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    private lateinit var activity: Activity
    private lateinit var container: FrameLayout
    /**
     * A fresh list for every test, since JUnit creates a new instance per test method.
     */
    private val events = mutableListOf<String>()
    /**
     * The provider lambda reads this field on each call, so reassigning it changes what sources
     * prepared later report. 125_000 ms shows as 02:05.
     */
    private var mediaInfo = ShadowMediaPlayer.MediaInfo(125_000, 0)

    /**
     * Turns each PlayerListener callback into one string; for example, an error with code 100
     * becomes "error 100".
     */
    private val recorder = object : PlayerListener {
        override fun onStart() { events += "start" }
        override fun onPause() { events += "pause" }
        override fun onCompletion() { events += "completion" }
        override fun onError(code: Int, msg: String) { events += "error $code" }
        override fun onRelease(isPlaying: Boolean) { events += "release $isPlaying" }
        override fun onBackStateChanged(isBack: Boolean) { events += "back $isBack" }
    }

    @Before
    fun setUp() {
        // The host's part: every source plays 125 s of media, prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider { mediaInfo }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
    }

    @After
    fun tearDown() {
        // Destroys whatever the controller holds for this activity, so no player carries into the
        // next test.
        PlayerController.getInstance().destroy(activity)
    }

    private fun newPlayer(url: String = "https://video.example/a.mp4"): MenuVideoPlayer {
        val player = MenuVideoPlayer(activity)
        player.setPlayBean(PlayBean(url).apply { title = "Evening news" })
        player.setPlayerListener(recorder)
        // -1 is MATCH_PARENT, for both width and height.
        container.addView(player, -1, -1)
        return player
    }

    /**
     * Runs the main looper through the given span of simulated time; with 0 it runs only what is
     * already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun text(player: View, id: Int) = player.findViewById<TextView>(id).text.toString()

    @Test
    fun aBeanPlaysPausesAndIsReleasedThroughTheController() {
        val player = newPlayer()
        // play() goes through the controller, which now holds this player. The state stays
        // PREPARING, with the loading view shown, until the looper runs.
        player.play()
        assertSame(player, PlayerController.getInstance().getPlayer())
        assertEquals(PlayState.STATE_PREPARING, player.playerState)
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.video_player_loading).visibility)

        idle()
        assertEquals(PlayState.STATE_PLAYING, player.playerState)
        assertEquals("Evening news", text(player, R.id.player_header_title))
        assertEquals("02:05", text(player, R.id.player_progress_total))

        // After 65.5 s, the current position shows as 01:05, and 65_500 / 1000 is 65: both drop
        // the half second.
        idle(65_500)
        PlayerController.getInstance().pause()
        assertEquals(PlayState.STATE_PAUSE, player.playerState)
        assertEquals("01:05", text(player, R.id.player_progress_current))
        assertEquals(65L, PlayerController.getInstance().getCurrentPosition()!! / 1000)

        // The play button resumes the paused player.
        player.findViewById<View>(R.id.player_controller_play).performClick()
        assertEquals(PlayState.STATE_PLAYING, player.playerState)

        // Releasing returns the player to NORMAL with no position. The listener has seen start,
        // pause, start again after the button, and release with true because the player was
        // playing.
        PlayerController.getInstance().release()
        assertEquals(PlayState.STATE_NORMAL, player.playerState)
        assertNull(player.getCurrentPosition())
        assertEquals(listOf("start", "pause", "start", "release true"), events)
    }

    @Test
    fun playingAnotherPlayerStopsTheFirstAndDestroyKeepsTheLastProgress() {
        val first = newPlayer()
        first.play()
        idle(10_000)
        val second = newPlayer("https://video.example/b.mp4")
        // Starting a second player resets the first to NORMAL and makes the second the
        // controller's player.
        second.play()
        assertEquals(PlayState.STATE_NORMAL, first.playerState)
        assertSame(second, PlayerController.getInstance().getPlayer())

        idle(30_000)
        // After 30 s, destroy clears the controller's player. The controller still answers the
        // last position (30_000 ms within 50 ms), the full 125_000 ms duration and the 30 s
        // actually played.
        PlayerController.getInstance().destroy(activity)
        assertNull(PlayerController.getInstance().getPlayer())
        assertEquals(PlayState.STATE_NORMAL, second.playerState)
        assertEquals(30_000.0, PlayerController.getInstance().getCurrentPosition()!!.toDouble(), 50.0)
        assertEquals(125_000L, PlayerController.getInstance().getDuration())
        assertEquals(30_000.0, PlayerController.getInstance().getRealPlayerDuration()!!.toDouble(), 50.0)
    }

    @Test
    fun theEndReportsTimeActuallyPlayedAndAnErrorStopsPlayback() {
        val player = newPlayer()
        var reported: Pair<Long, Long>? = null
        // The callback receives the time actually played first and the media position at the end
        // second.
        player.mOnPlayCompleteListener = BaseVideoPlayer.PlayCompleteCallback { duration, currentTime ->
            reported = duration to currentTime
        }
        player.play()
        idle(20_000)
        // The player plays 20 s, then jumps to 100 s, and the remaining 25 s end the media. The
        // report is 20 + 25 = 45 s played at position 125 s, and the state is AUTO_COMPLETE.
        player.seekTo(100_000)
        idle(60_000)
        assertEquals(PlayState.STATE_AUTO_COMPLETE, player.playerState)
        assertEquals(45_000.0, reported!!.first.toDouble(), 50.0)
        assertEquals(125_000L, reported!!.second)

        // Media prepared from now on raise an error with code 100 five seconds in. So the broken
        // player is in ERROR after 10 s, and the listener adds "error 100".
        mediaInfo = ShadowMediaPlayer.MediaInfo(125_000, 0).apply { scheduleErrorAtOffset(5_000, 100, 0) }
        val broken = newPlayer("https://video.example/broken.mp4")
        broken.play()
        idle(10_000)
        assertEquals(PlayState.STATE_ERROR, broken.playerState)
        assertEquals(listOf("start", "completion", "start", "error 100"), events)
    }

    @Test
    fun backLeavesFullScreenFirstThenGoesToThePage() {
        val player = newPlayer()
        // Full-screen changes are written into the same events list, between the listener's
        // entries.
        player.mOnFullScreenListener = BaseVideoPlayer.FullScreenCallback { events += "fullScreen $it" }
        player.play()
        player.findViewById<View>(R.id.player_action_full_screen).performClick()
        assertTrue(player.isInFullScreen())
        // Full screen takes the player out of the container.
        assertFalse(player.parent === container)

        // While full screen, onBackPressed(false) is consumed: it leaves full screen and puts the
        // player back in the container. A second back returns false, leaving the page to handle
        // it.
        assertTrue(PlayerController.getInstance().onBackPressed(false))
        assertFalse(player.isInFullScreen())
        assertSame(container, player.parent)
        assertFalse(PlayerController.getInstance().onBackPressed())

        // The header's back button then reports onBackStateChanged with true.
        player.findViewById<View>(R.id.player_header_back).performClick()
        assertEquals(listOf("fullScreen true", "fullScreen false", "back true"), events)
    }

    @Test
    fun theHeaderFollowsBackStatusMoreLinkAndTheControlsToggle() {
        val player = newPlayer()
        val back = player.findViewById<View>(R.id.player_header_back)
        val more = player.findViewById<View>(R.id.player_header_menu_more)
        // By default the back button shows and the more button is hidden.
        assertEquals(View.VISIBLE, back.visibility)
        assertEquals(View.GONE, more.visibility)

        player.setBackStatus(BackOption.HIDDEN)
        assertEquals(View.GONE, back.visibility)

        var opened = 0
        // The action counts how often the more link is opened.
        player.setMoreLinkAction(mutableMapOf("router" to "hmas://page")) { opened++ }
        player.setIsFixedMore(true)
        val uiVisible = mutableListOf<Boolean>()
        player.setOnUiVisibleListener { uiVisible += it }
        // A tap on the player hides the control layout and reports false to the UI-visibility
        // listener; the fixed more button, given a link, is visible at this point.
        player.performClick()
        assertEquals(View.INVISIBLE, player.findViewById<View>(R.id.player_controller_layout).visibility)
        assertEquals(View.VISIBLE, more.visibility)
        more.performClick()
        // toggleControls brings the controls back and reports true, so the listener has seen
        // false, then true.
        player.toggleControls()
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.player_controller_layout).visibility)
        assertEquals(listOf(false, true), uiVisible)
        assertEquals(1, opened)

        player.setIsLive(true)
        // A live player hides its progress layout.
        assertEquals(View.INVISIBLE, player.findViewById<View>(R.id.player_progress_layout).visibility)
    }

    @Test
    fun aTapOnTheNewsWrapperWhileTheControlsShowHidesThem() {
        val item = com.zenbefen.android.lib_hogeview.model.RenderBeanItem("", 0, "video", null, "", "video")
        // createVideoPlayer is given an empty JSON object as render data and returns a wrapper
        // whose first child is the player.
        val wrapper = app.render.RenderViewUtil.createVideoPlayer(activity, item, org.json.JSONObject(), false) as android.view.ViewGroup
        val player = wrapper.getChildAt(0) as MenuVideoPlayer
        player.toggleControls()
        // Two toggles leave the controls visible, as at the start; a tap on the wrapper then hides
        // them.
        player.toggleControls()
        wrapper.performClick()
        assertEquals(View.INVISIBLE, player.findViewById<View>(R.id.player_controller_layout).visibility)
    }

    @Test
    fun addingAMenuTypeAgainReplacesItsItem() {
        val actions = com.zenbefen.android.lib_hogeview.view.player.ActionMenuView(activity)
        repeat(2) { actions.addMenuItem(com.zenbefen.android.lib_hogeview.view.player.ActionMenuView.MenuType.MENU_FULLSCREEN, R.drawable.player_icon_full_screen) }
        // MENU_FULLSCREEN is added twice, yet the menu keeps one child.
        assertEquals(1, actions.childCount)
    }

    @Test
    fun seekingFromTheBarMovesThePlayerAndReportsTheTime() {
        val player = newPlayer()
        var seek: Pair<Long, String>? = null
        player.mOnStopTrackingTouchListener = BaseVideoPlayer.StopTrackingTouchCallback { duration, time -> seek = duration to time }
        player.play()
        idle()
        val bar = player.findViewById<SeekBar>(R.id.player_controller_seekbar)
        // Progress 500 must land on 62_500 ms, half of the 125_000 ms media. The listener gets
        // that time and its text 01:02, and the player is at that position once the looper runs.
        bar.progress = 500
        // Calls the bar's listener directly, as the end of a drag would.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        assertEquals(62_500L to "01:02", seek)
        idle()
        assertEquals(62_500.0, player.getCurrentPosition()!!.toDouble(), 50.0)
    }

    @Test
    fun beansComeFromFlutterArgumentsByTheirRules() {
        // A map without sourceUrl gives an empty source URL.
        assertEquals("", PlayBean.create(mapOf("title" to "no url")).sourceUrl)
        val bean = PlayBean.create(
            mapOf("sourceUrl" to "https://v/1.m3u8", "title" to "Live", "isLive" to true, "aspectRatio" to 1, "moreLink" to mutableMapOf<String, Any>("router" to "r"))
        )
        assertTrue(bean.live)
        // An aspectRatio of integer 1 is not taken, while 1.5 is.
        assertNull(bean.aspectRatio)
        assertEquals("r", bean.moreLink["router"])
        assertEquals(1.5, PlayBean.create(mapOf("sourceUrl" to "u", "aspectRatio" to 1.5)).aspectRatio)
        // Compared with a bean built from the URL alone, which lacks the title, live flag and more
        // link given here.
        assertEquals(PlayBean("https://v/1.m3u8"), bean)
        assertEquals(BackOption.CLOSE, BackOption.fromValue("2"))
        // An unknown value makes fromValue throw NoSuchElementException rather than return a
        // default.
        assertTrue(runCatching { BackOption.fromValue("9") }.exceptionOrNull() is NoSuchElementException)

        // An empty url never reaches the player.
        val player = newPlayer()
        player.play()
        // startPlay with an empty URL leaves the playing player's bean as it was.
        PlayerController.getInstance().startPlay(PlayBean(""))
        assertEquals("https://video.example/a.mp4", player.playBean.sourceUrl)
    }
}
