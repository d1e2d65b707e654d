/*
 * Builds the player UI from video_player_layout and keeps it in step with the base player's state:
 * refreshUi, an override also run from init and toggleControls, sets every view from playerState,
 * isUiVisible, the bean and full screen, and initHeader redoes the header alone. A self-reposting
 * ticker updates progress each second while playing, and the seek bar seeks on release.
 */
package player.menu

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.system.ImageLoader
import app.system.MediaConfig
import com.zenbefen.android.lib_hogeview.R
import com.zenbefen.android.lib_hogeview.view.player.ActionMenuView
import com.zenbefen.android.lib_hogeview.view.player.BaseVideoPlayer

/**
 * The video player with its header (back, title, more) and controls (play, progress, full
 * screen). A tap on the video shows or hides the header and controls.
 */
class MenuVideoPlayer(context: Context) : BaseVideoPlayer(context) {
    /**
     * Replaced on each setPlayBean with the bean's moreLink or an empty map; the more button shows
     * only while it is non-empty.
     */
    var moreLink: MutableMap<String, Any> = mutableMapOf()
    private var moreLinkAction: (() -> Unit)? = null
    private var isFixedBack = false
    private var isFixedMore = false
    /**
     * Starts true, so the header and controls show when the player is created.
     */
    private var isUiVisible = true
    private var onUiVisibleListener: PlayerVisibilityListener? = null

    private val poster: ImageView
    private val loading: View
    private val headerBack: ImageView
    private val headerTitle: TextView
    private val headerMore: View
    private val controllerLayout: View
    private val progressLayout: View
    private val playButton: ImageView
    private val progressCurrent: TextView
    private val progressTotal: TextView
    private val seekBar: SeekBar
    private val actions: ActionMenuView

    // While playing, the progress texts and bar follow the position once a second.
    private val progressTicker = object : Runnable {
        override fun run() {
            updateProgress()
            // Reposts only while playing, so leaving that state ends the chain after one last
            // update.
            if (playerState == PlayState.STATE_PLAYING) postDelayed(this, 1000)
        }
    }

    init {
        // The layout must be inflated into this view before any lookup below, or every
        // findViewById returns null.
        View.inflate(context, R.layout.video_player_layout, this)
        initVideoView(findViewById<FrameLayout>(R.id.video_view_layout))
        poster = findViewById(R.id.video_player_poster)
        loading = findViewById(R.id.video_player_loading)
        headerBack = findViewById(R.id.player_header_back)
        headerTitle = findViewById(R.id.player_header_title)
        headerMore = findViewById(R.id.player_header_menu_more)
        controllerLayout = findViewById(R.id.player_controller_layout)
        progressLayout = findViewById(R.id.player_progress_layout)
        playButton = findViewById(R.id.player_controller_play)
        progressCurrent = findViewById(R.id.player_progress_current)
        progressTotal = findViewById(R.id.player_progress_total)
        seekBar = findViewById(R.id.player_controller_seekbar)
        actions = findViewById(R.id.player_controller_actions)

        setOnClickListener { toggleControls() }
        playButton.setOnClickListener { if (playerState == PlayState.STATE_PLAYING) pause() else play() }
        // In full screen back only leaves full screen and never reaches the listener.
        headerBack.setOnClickListener {
            if (isInFullScreen()) exitFullScreen() else playerListener?.onBackStateChanged(true)
        }
        headerMore.setOnClickListener { moreLinkAction?.invoke() }
        actions.addMenuItem(ActionMenuView.MenuType.MENU_FULLSCREEN, R.drawable.player_icon_full_screen)
        actions.setOnMenuClick { toggleFullScreen() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Multiplies before dividing, in Long: a duration of 200000 with progress 50 of
                // max 100 seeks to 100000; a null duration seeks to 0.
                seekFromUser((duration ?: 0L) * seekBar.progress / seekBar.max)
                updateProgress()
            }
        })
        // Runs last, after every view field is assigned, so the first paint matches the starting
        // state.
        refreshUi()
    }

    override fun setPlayBean(playBean: PlayBean?) {
        // Cleared to an empty map when the bean or its link is missing, so a previous bean's more
        // button does not linger; the poster, though, keeps its old image when picUrl is empty.
        moreLink = playBean?.moreLink ?: mutableMapOf()
        if (playBean != null && !TextUtils.isEmpty(playBean.picUrl)) {
            ImageLoader.loadUrl(context, playBean.picUrl, poster)
        }
        super.setPlayBean(playBean)
    }

    fun setOnUiVisibleListener(listener: PlayerVisibilityListener) {
        onUiVisibleListener = listener
    }

    /** Back stays on screen while the controls are hidden. */
    fun setIsFixedBack(fixed: Boolean) {
        isFixedBack = fixed
        initHeader()
    }

    /** More stays on screen while the controls are hidden. */
    fun setIsFixedMore(fixed: Boolean) {
        isFixedMore = fixed
        initHeader()
    }

    /** The more button shows when the link is not empty and runs the action when pressed. */
    fun setMoreLinkAction(moreLink: MutableMap<String, Any>, action: () -> Unit) {
        this.moreLink = moreLink
        moreLinkAction = action
        initHeader()
    }

    /** Starts the bean (the auto play of inline players). */
    fun startAutoPlay() {
        play()
    }

    /** Shows the header and controls when hidden, hides them when shown. */
    fun toggleControls() {
        // Flips first, then redraws, then notifies both listeners, so listeners see the views
        // already updated.
        isUiVisible = !isUiVisible
        refreshUi()
        onUiVisibleListener?.onUiVisible(isUiVisible)
        if (isUiVisible) playerListener?.onShowControls() else playerListener?.onHideControls()
    }

    /** Title, back (arrow, cross or none) and more, from the bean, back status and link. */
    fun initHeader() {
        headerTitle.text = playBean?.title ?: ""
        headerTitle.visibility = if (isUiVisible) View.VISIBLE else View.INVISIBLE
        // The close icon appears only for BackOption.CLOSE outside full screen; full screen always
        // shows the back arrow.
        headerBack.setImageResource(
            if (backStatus == BackOption.CLOSE && !isInFullScreen()) R.drawable.player_icon_close_white
            else R.drawable.player_icon_back_white
        )
        // Full screen overrides HIDDEN; otherwise back shows when it is not HIDDEN and either the
        // controls are up or isFixedBack is set. Example: CLOSE, not full screen, controls hidden,
        // not fixed gives GONE.
        headerBack.visibility =
            if ((backStatus != BackOption.HIDDEN || isInFullScreen()) && (isUiVisible || isFixedBack)) View.VISIBLE else View.GONE
        headerMore.visibility = if (moreLink.isNotEmpty() && (isUiVisible || isFixedMore)) View.VISIBLE else View.GONE
    }

    override fun refreshUi() {
        initHeader()
        val state = playerState
        controllerLayout.visibility = if (isUiVisible) View.VISIBLE else View.INVISIBLE
        // A live bean hides the progress row; a null bean or a null live flag counts as not live.
        progressLayout.visibility = if (playBean?.live == true) View.INVISIBLE else View.VISIBLE
        playButton.setImageResource(
            if (state == PlayState.STATE_PLAYING) R.drawable.player_icon_pause else R.drawable.player_icon_play
        )
        loading.visibility = if (state == PlayState.STATE_PREPARING) View.VISIBLE else View.GONE
        poster.visibility =
            if (state == PlayState.STATE_NORMAL || state == PlayState.STATE_PREPARING) View.VISIBLE else View.GONE
        actions.setMenuIcon(
            ActionMenuView.MenuType.MENU_FULLSCREEN,
            if (isInFullScreen()) R.drawable.player_icon_screen_back else R.drawable.player_icon_full_screen
        )
        // Removing first keeps a single ticker chain however often refreshUi runs; any state other
        // than playing gets one static update instead.
        removeCallbacks(progressTicker)
        if (state == PlayState.STATE_PLAYING) post(progressTicker) else updateProgress()
    }

    private fun updateProgress() {
        val position = currentPosition ?: 0L
        val total = duration ?: 0L
        progressCurrent.text = MediaConfig.formatDuration(position)
        progressTotal.text = MediaConfig.formatDuration(total)
        // Scales the position to the bar: 30000 of 120000 with max 100 gives 25; a total of 0 or
        // less gives 0 and avoids dividing by zero.
        seekBar.progress = if (total > 0) (position * seekBar.max / total).toInt() else 0
    }
}
