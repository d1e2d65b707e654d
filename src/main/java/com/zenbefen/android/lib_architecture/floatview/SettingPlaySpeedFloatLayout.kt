/*
 * A floating panel that lets the user choose one of four playback speeds (0.5x, 1x, 1.5x, 2x) for
 * the shared audio player and highlights the chosen one. The constructor inflates the layout and
 * wires the close button and the four speed rows to onClick. It then reads the player's current
 * speed and clicks the matching row, so the label and highlight match the player from the start.
 * Each speed branch of onClick writes its speed back to the player, updates the label, and marks
 * its own row as selected while resetting the other three. The close button swaps this panel for
 * the audio float layout through FloatWindowManager, and setParams must run before show because
 * show dereferences the stored window parameters.
 */
package com.zenbefen.android.lib_architecture.floatview

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_hogeview.view.audio.SharedAudioPlayer
import app.player.FloatWindowManager

class SettingPlaySpeedFloatLayout @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseFloatLayout(mContext, attrs, defStyleAttr), View.OnClickListener {
    private val context: Context
    private val windowManager: WindowManager
    /**
     * Measured once at construction from the default display, in pixels, and never reassigned
     * afterwards.
     */
    private val screenWidth: Int
    var enableDrag: Boolean = true
    /**
     * These and viewHeight are copied from the inner container's declared layout params, so they
     * can hold the MATCH_PARENT (-1) or WRAP_CONTENT (-2) constants rather than measured pixels.
     */
    var viewWidth: Int
    var viewHeight: Int
    /**
     * Inner container that show and hide toggle; the outer float layout itself stays attached to
     * the window.
     */
    private lateinit var view: View
    private val closeButton: ImageView
    private val playSpeedText: TextView
    /**
     * Window parameters handed in by setParams; null until then, and show relies on them being
     * set.
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    private val speed05Layout: LinearLayout
    private val speed1Layout: LinearLayout
    private val speed2Layout: LinearLayout
    private val speed15Layout: LinearLayout


    private val point05View: View
    private val text05: TextView

    private val point1View: View
    private val text1: TextView

    private val point2View: View
    private val text2: TextView

    private val point15View: View
    private val text15: TextView
    init {
        this.context = mContext
        windowManager =
            mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        LayoutInflater.from(mContext).inflate(R.layout.float_setting_play_speed_view, this)
        view = findViewById(R.id.ll_float_normal)
        closeButton = findViewById(R.id.iv_close_set_speed)
        closeButton.setOnClickListener(this)
        playSpeedText = findViewById(R.id.tv_play_speed)

        speed05Layout = findViewById(R.id.ll_0_5_speed)
        point05View = findViewById(R.id.vw_0_5_point)
        text05 = findViewById(R.id.tv_0_5_point)

        speed1Layout = findViewById(R.id.ll_1_speed)
        point1View = findViewById(R.id.vw_1_point)
        text1 = findViewById(R.id.tv_1_point)


        speed2Layout = findViewById(R.id.ll_2_speed)
        point2View = findViewById(R.id.vw_2_point)
        text2 = findViewById(R.id.tv_2_point)

        speed15Layout = findViewById(R.id.ll_1_5_speed)
        point15View = findViewById(R.id.vw_1_5_point)
        text15 = findViewById(R.id.tv_1_5_point)

        speed05Layout.setOnClickListener(this)
        speed15Layout.setOnClickListener(this)
        speed1Layout.setOnClickListener(this)
        speed2Layout.setOnClickListener(this)

        // Reading the current speed here and clicking the matching row below means construction
        // also calls setPlaySpeed once, with the same value in the four listed cases.
        val playSpeed = SharedAudioPlayer.requireInstance.getPlaySpeed()

        // Exact float comparison: a speed such as 1.25 matches none of 2, 1.5 or 0.5, so it falls
        // through to the 1x row, and that click resets the player to 1f.
        if (playSpeed == 2f) {
            speed2Layout.callOnClick()
        } else if (playSpeed == 1.5f) {
            speed15Layout.callOnClick()
        } else if(playSpeed == 0.5f) {
            speed05Layout.callOnClick()
        } else {
            speed1Layout.callOnClick()
        }

        // The metrics filled from the default display give the full screen width in pixels.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        screenWidth = metrics.widthPixels

        viewWidth = view.layoutParams.width
        viewHeight = view.layoutParams.height
    }

    override fun show() {
        view.setVisibility(View.VISIBLE)
        // The horizontal offset is reset to 0 before the params are pushed to the window manager,
        // so the panel reappears at x = 0 whatever x held before.
        layoutParams!!.x = 0
        windowManager.updateViewLayout(this, layoutParams)
    }

    override fun hide() {
        // Only the inner container is hidden; the window params are not updated and the layout is
        // not removed.
        view.setVisibility(View.GONE)
    }

    /**
     * Dispatches on the clicked view's id: the close button or one of the four speed rows, which
     * are the only views given this listener.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_close_set_speed) {
            println("iv_close_set_speed：:AudioPlayer.getInstance().getPlayerState()"+ SharedAudioPlayer.requireInstance.isPlaying())
            // Replaces this panel: the current float layout is removed, the audio layout is
            // created for the same context and shown, and then its play status is synced from the
            // player.
            FloatWindowManager.removeLayout()
            FloatWindowManager.showAudioLayout(context)
            FloatWindowManager.showLayout()
            // The status is 1 when audio is playing and 2 otherwise.
            if (SharedAudioPlayer.requireInstance.isPlaying()) {
                FloatWindowManager.setPlayStatus(1)
            } else {
                FloatWindowManager.setPlayStatus(2)
            }

        } else if (v.id == R.id.ll_0_5_speed) {

            // Every speed branch follows the same pattern: store the speed, update the label, then
            // give one dot and text the selected drawable and color and the other three the
            // unselected ones, so exactly one row looks selected.
            SharedAudioPlayer.requireInstance.setPlaySpeed(0.5f)
            playSpeedText.setText("0.5X")
            point05View.setBackgroundResource(R.drawable.shape_select_play_speed_round)
            text05.setTextColor(resources.getColor(R.color.select_set_play_speed_bg))

            point1View.setBackgroundResource(R.drawable.shape_unselect_play_speed_round)
            text1.setTextColor(resources.getColor(R.color.dialog_version_update_detail_title_text_color))

            point15View.setBackgroundResource(R.drawable.shape_unselect_play_speed_round)
            text15.setTextColor(resources.getColor(R.color.dialog_version_update_detail_title_text_color))

            point2View.setBackgroundResource(R.drawable.shape_unselect_play_speed_round)
            text2.setTextColor(resources.getColor(R.color.dialog_version_update_detail_title_text_color))
        } else if (v.id == R.id.ll_1_speed) {
            SharedAudioPlayer.requireInstance.setPlaySpeed(1f)
            playSpeedText.setText("1.0X")

            point05View.setBackgroundResource(R.drawable.shape_unselect_play_speed_round)
            text05.setTextColor(resources.getColor(R.color.dialog_version_update_detail_title_text_color))

            point1View.setBackgroundResource(R.drawable.shape_select_play_speed_round)
            text1.setTextColor(resources.getColor(R.color.select_set_play_speed_bg))

            point15View.setBackgroundResource(R.drawable.shape_unselect_play_speed_round)
            text15.setTextColor(resources.getColor(R.color.dialog_version_update_detail_title_text_color))

            point2View.setBackgroundResource(R.drawable.shape_unselect_play_speed_round)
            text2.setTextColor(resources.getColor(R.color.dialog_version_update_detail_title_text_color))
        } else if (v.id == R.id.ll_1_5_speed) {
            SharedAudioPlayer.requireInstance.setPlaySpeed(1.5f)
            playSpeedText.setText("1.5X")

            point05View.setBackgroundResource(R.drawable.shape_unselect_play_speed_round)
            text05.setTextColor(resources.getColor(R.color.dialog_version_update_detail_title_text_color))

            point1View.setBackgroundResource(R.drawable.shape_unselect_play_speed_round)
            text1.setTextColor(resources.getColor(R.color.dialog_version_update_detail_title_text_color))

            point15View.setBackgroundResource(R.drawable.shape_select_play_speed_round)
            text15.setTextColor(resources.getColor(R.color.select_set_play_speed_bg))

            point2View.setBackgroundResource(R.drawable.shape_unselect_play_speed_round)
            text2.setTextColor(resources.getColor(R.color.dialog_version_update_detail_title_text_color))
        } else if (v.id == R.id.ll_2_speed) {
            SharedAudioPlayer.requireInstance.setPlaySpeed(2f)
            playSpeedText.setText("2X")

            point05View.setBackgroundResource(R.drawable.shape_unselect_play_speed_round)
            text05.setTextColor(resources.getColor(R.color.dialog_version_update_detail_title_text_color))

            point1View.setBackgroundResource(R.drawable.shape_unselect_play_speed_round)
            text1.setTextColor(resources.getColor(R.color.dialog_version_update_detail_title_text_color))

            point15View.setBackgroundResource(R.drawable.shape_unselect_play_speed_round)
            text15.setTextColor(resources.getColor(R.color.dialog_version_update_detail_title_text_color))

            point2View.setBackgroundResource(R.drawable.shape_select_play_speed_round)
            text2.setTextColor(resources.getColor(R.color.select_set_play_speed_bg))
        }
    }

    /**
     * Keeps the window parameters for later use by show and forces x to 0 on them at once; passing
     * null throws a NullPointerException at the !! on the next line.
     */
    override fun setParams(params: WindowManager.LayoutParams?) {
        this.layoutParams = params
        layoutParams!!.x = 0
    }
}
