/*
 * Runs a floating audio control window that lives in the WindowManager and mirrors
 * SharedAudioPlayer. The host must call setParams with the window's layout params before show,
 * updateSize or any drag in the collapsed state, because those read windowParams through a
 * non-null assertion. register attaches this view as the player's status and track listener.
 * Player callbacks then swap the play and stop icons, spin the cover art, and fill in the title
 * and channel text. Taps switch between the expanded menu and a smaller content bar, toggle play
 * and pause, close the player, or open the list page or speed panel. Touch interception lets the
 * collapsed bar be dragged.
 */
package com.zenbefen.android.lib_architecture.floatview

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Service
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.request.RequestOptions
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_hogeview.view.HogeCircleImageView
import com.zenbefen.android.lib_hogeview.view.audio.SharedAudioPlayer
import com.zenbefen.android.lib_hogeview.view.audio.bean.Audio
import app.system.ImageLoader
import app.system.StringResolver
import app.system.hide
import app.system.show
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.containers.FlutterContainerManager
import app.player.FloatAudioPlayer
import app.player.FloatWindowManager
import navigation.SchemeNavigator
import player.MusicChangeListener
import player.StatusListener
import kotlin.math.abs

/**
 * Serves as the click listener for every control view, and as the player's StatusListener and
 * MusicChangeListener once register succeeds.
 */
class AudioFloatLayout @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val style: Int = 1,
) : BaseFloatLayout(mContext, attrs, defStyleAttr),
    View.OnClickListener, StatusListener, MusicChangeListener {

    private val contentShowLayout: LinearLayout
    private val windowManager: WindowManager
    private val controlView: ConstraintLayout
    private val controlView2: ConstraintLayout
    private val rightShowControl: ImageView
    private val showControlView: HogeCircleImageView
    private val showControlMoreView: HogeCircleImageView
    private val titleView: TextView
    private val channelNameView: TextView
    private val imageView: ImageView
    private val imageView2: ImageView
    private val imageListView: ImageView
    private val playSpeedView: ImageView
    private val requestOptions: RequestOptions
    /**
     * Holds the last touch position in screen coordinates, refreshed on each intercepted event
     * while collapsed; combined with downX and downY it places the window during a drag.
     */
    var rawX = 0
    var rawY = 0

    private val screenWidth: Int
    private val imageActionView: ImageView
    private val imageLeftView: ImageView
    /**
     * Hold the sizes for the expanded state (from llFloatNormal) and the collapsed state (from
     * contentShowLayout). They are read once from the inflated layout params in init and passed to
     * updateSize when toggling.
     */
    var viewWidth = 0
    var viewHeight = 0
    var smallWidth = 0
    var smallHeight = 0

    private val llFloatNormal: View
    private val linearMenu: LinearLayout
    /**
     * Points to the same params object handed to WindowManager.updateViewLayout, so changes to x,
     * y, width or height take effect on the next update call.
     */
    var windowParams: WindowManager.LayoutParams? = null
    /**
     * Is true while the menu row shows and the content bar is hidden; while true,
     * onInterceptTouchEvent also turns dragging off.
     */
    var expanded = true

    init {
        LayoutInflater.from(mContext)
            .inflate(R.layout.float_normal_view, this)

        contentShowLayout = findViewById(R.id.content_show_layout)
        windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        controlView = findViewById(R.id.iv_control_view)
        controlView2 = findViewById(R.id.iv_control2_view)
        rightShowControl = findViewById(R.id.iv_right_show_control)
        showControlView = findViewById(R.id.iv_show_control_view)
        showControlMoreView = findViewById(R.id.iv_show_control_more_view)
        titleView = findViewById(R.id.float_title)
        channelNameView = findViewById(R.id.float_channel_name)
        imageView = findViewById(R.id.imageView)
        imageView2 = findViewById(R.id.imageView2)
        imageListView = findViewById(R.id.image_list)
        playSpeedView = findViewById(R.id.iv_play_speed)
        playSpeedView.visibility = VISIBLE

        imageActionView = findViewById(R.id.image_action)
        imageLeftView = findViewById(R.id.image_left)
        llFloatNormal = findViewById(R.id.ll_float_normal)
        linearMenu = findViewById(R.id.linear_menu)
        // The whole float starts hidden, and only show makes it visible.
        llFloatNormal.visibility = View.GONE
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels  //屏幕宽度

        controlView.setOnClickListener(this)
        playSpeedView.setOnClickListener(this)
        controlView2.setOnClickListener(this)
        rightShowControl.setOnClickListener(this)
        imageListView.setOnClickListener(this)
        imageActionView.setOnClickListener(this)
        imageLeftView.setOnClickListener(this)

        requestOptions = RequestOptions()
            .placeholder(R.drawable.notification_logo)
            .error(R.drawable.notification_logo)
            .circleCrop()

        // Are the width and height set in the inflated XML; MATCH_PARENT or WRAP_CONTENT would
        // arrive here as their negative constants and be passed to the window unchanged.
        viewWidth = llFloatNormal.layoutParams.width
        viewHeight = llFloatNormal.layoutParams.height
        smallWidth = contentShowLayout.layoutParams.width
        smallHeight = contentShowLayout.layoutParams.height
        // Starts in the expanded state, with the menu visible and the content bar hidden, which
        // matches expanded = true.
        contentShowLayout.visibility = View.GONE
        linearMenu.visibility = View.VISIBLE
        expanded = true
    }

    override fun register() {
        // Listeners are attached only when a player instance already exists; otherwise no status
        // or track callbacks reach this view.
        val instance = SharedAudioPlayer.Accessor
        if (instance.hasInstance) {
            instance.requireInstance
                .setPrimaryStatusListener(this)
            instance.requireInstance
                .addMusicChangeListener(this)
        }
    }

    override fun show() {
        llFloatNormal.visibility = View.VISIBLE
        // Snaps the window to x = 0 and loads the track at pendingPosition before pushing the
        // params; if setParams has not run first, this throws.
        val params = windowParams!!
        params.x = 0
        this.setMusicData(SharedAudioPlayer.Accessor.pendingPosition)
        windowManager.updateViewLayout(this, windowParams)
    }

    /**
     * Finds an Activity to use as an image-loading context: the top Flutter container first, then
     * the top activity container, and otherwise null.
     */
    fun topContainerActivity(): Activity? {
        FlutterContainerManager.instance().getTopContainer()?.let {
            return it.contextActivity
        }

        FlutterContainerManager.instance().getTopActivityContainer()?.let {
            return it.contextActivity
        }
        return null
    }

    /**
     * Judges whether a context can still back image loading. An Activity that is not finishing
     * counts, as does a Service found among running services by class name, or any Application.
     * Every other case, null included, gives false.
     */
    fun isContextAlive(context: Context?): Boolean {
        if (context != null) {
            if (context is Activity) {
                if (!context.isFinishing) {
                    return true
                }
            } else if (context is Service) {
                val className = context.javaClass.name
                if (isServiceRunning(context, className)) {
                    return true
                }
            } else if (context is Application) {
                return true
            }
        }
        return false
    }

    /**
     * Scans the running services for an entry whose component class name equals className; an
     * empty list returns false straight away.
     */
    fun isServiceRunning(context: Context, className: String): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningServices = activityManager.getRunningServices(Int.MAX_VALUE)
        if (runningServices.size <= 0) {
            return false
        }
        for (i in runningServices.indices) {
            if ((runningServices[i].service.className == className)) {
                return true
            }
        }
        return false
    }


    /**
     * 创建动画
     */
    private val audioAnimation by lazy {
        // Makes a full turn about the view's centre every 10 seconds and repeats forever (-1 is
        // Animation.INFINITE). It is built on first use and reused for every start.
        RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 10000
            repeatCount = -1
        }
    }

    /**
     * Spins or stops the round cover image shown in the collapsed content bar.
     */
    fun setIconAnimating(animating: Boolean) {
        if (animating) {
            showControlMoreView.startAnimation(audioAnimation)
        } else {
            showControlMoreView.clearAnimation()
        }
    }

    override fun hide() {
        llFloatNormal.visibility = View.GONE
    }

    /**
     * Calls requireInstance without checking hasInstance, so a player must exist; onStatusChange
     * calls this only after its hasInstance check.
     */
    fun unregister() {
        val instance = SharedAudioPlayer.Accessor
        instance.requireInstance
            .clearPrimaryStatusListener(this)
        instance.requireInstance
            .removeMusicChangeListener(this)
    }

    /**
     * 更新控件大小
     */
    fun updateSize(width: Int, height: Int) {
        // Resizes the window and snaps it back to x = 0 in a single layout update.
        val params = windowParams!!
        params.width = width
        params.height = height
        params.x = 0
        windowManager.updateViewLayout(this, windowParams)
    }

    /**
     * 显示倍速弹窗
     */
    fun showSpeedDialog() {
        // Removes whatever layout FloatWindowManager has up, builds the settings layout against
        // this view's context, and shows it.
        FloatWindowManager.removeLayout()
        FloatWindowManager.showSettingLayout(floatContext)
        FloatWindowManager.showLayout()
    }

    override fun onClick(v: View) {
        val id = v.getId()
        // Expanding shows the menu and grows the window to viewWidth by viewHeight; collapsing
        // shows the content bar and shrinks the window to smallWidth by smallHeight.
        if (id == R.id.iv_right_show_control || id == R.id.image_left) {
            if (!expanded) {
                linearMenu.setVisibility(View.VISIBLE)
                contentShowLayout.setVisibility(View.GONE)
                expanded = true
                updateSize(viewWidth, viewHeight)
            } else {
                linearMenu.setVisibility(View.GONE)
                contentShowLayout.setVisibility(View.VISIBLE)
                expanded = false
                updateSize(this.smallWidth, smallHeight)
            }
        } else if (id == R.id.iv_control_view || id == R.id.iv_control2_view) {
            // Play and pause toggle on isRemotePlaying; with no player instance the tap does
            // nothing.
            val instance = SharedAudioPlayer.Accessor
            if (instance.hasInstance) {
                if (instance.requireInstance
                        .isRemotePlaying
                ) {
                    instance.requireInstance.pause()
                } else {
                    instance.requireInstance.play()
                }
            }
        } else if (id == R.id.image_action) {
            // The close button pauses and releases the player, then hides and stops the float; it
            // does nothing when no player exists.
            val instance = SharedAudioPlayer.Accessor
            if (instance.hasInstance) {
                instance.requireInstance.pause()
                instance.requireInstance.release()
                FloatAudioPlayer.Factory.obtain(context).hideFloat()
                FloatAudioPlayer.Factory.obtain(context).stopFloat()
            }
        } else if (id == R.id.image_list) {
            // Hides the float, then opens either the news or the program list page in the current
            // FlutterBoost activity, chosen by FloatWindowManager.audioType.
            FloatAudioPlayer.Factory.obtain(floatContext).hideFloat()
            if (FloatWindowManager.audioType == "news") {
                val activity = FlutterBoost.instance().currentActivity()
                SchemeNavigator.navigate("hmas://audioFloat/f_audio_float_news?pageTransition=presentFloat", activity)
            } else {
                val activity = FlutterBoost.instance().currentActivity()
                SchemeNavigator.navigate("hmas://audioFloat/f_audio_float_program?pageTransition=presentFloat", activity)
            }
        } else if (id == R.id.iv_play_speed) {
            showSpeedDialog()
        }
    }

    /**
     * Hold the touch-down point relative to this view; subtracting it from the raw screen position
     * keeps the grabbed spot under the finger during a drag.
     */
    private var downX = 0f
    private var downY = 0f
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // The expanded state cannot be dragged, so events go straight to default handling.
        if (this.expanded) {
            return super.onInterceptTouchEvent(event)
        }

        rawX = event.rawX.toInt()
        rawY = event.rawY.toInt()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                val moveX = event.x
                val moveY = event.y
                // Moves once either axis moves more than 3 pixels, so a straight horizontal or
                // vertical drag moves the window too.
                if (abs(downX - moveX) > 3 || abs(downY - moveY) > 3) {
                    val params = windowParams!!
                    // For example, a finger that went down at (20, 15) inside the view and is now
                    // at raw (300, 500) moves the window origin to (280, 485).
                    params.x = (rawX - downX).toInt()
                    params.y = (rawY - downY).toInt()
                    windowManager.updateViewLayout(this, windowParams)
                    return super.onInterceptTouchEvent(event)
                }
            }

            MotionEvent.ACTION_UP -> {
                // Releasing always snaps x back to 0, so a drag keeps only its vertical position.
                val params = windowParams!!
                params.x = 0
                windowManager.updateViewLayout(this, windowParams)
                //大于30就是拖动
                if (abs(event.x - downX) > 30 && abs(event.y - downY) > 30) {
                    // Returning true takes the gesture away from the children, so the release is
                    // not delivered to them as a click.
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * With no player, shows the start icon and stops the spin. With a player, status 4 first
     * unregisters and stops the float. After that, status 0 or 2 shows the start icon and stops
     * the spin, 1 or 3 shows the stop icon and spins, and any other value leaves the icons as they
     * are.
     */
    override fun onStatusChange(status: Int) {
        val instance = SharedAudioPlayer.Accessor
        if (!instance.hasInstance) {
            imageView.setImageResource(R.drawable.float_image_start)
            imageView2.setImageResource(R.drawable.float_image_start)
            setIconAnimating(false)
        } else {
            if (status == 4) {
                unregister()
                FloatAudioPlayer.Factory.obtain(context).stopFloat()
            }
            if (status == 0 || status == 2) {
                imageView.setImageResource(R.drawable.float_image_start)
                imageView2.setImageResource(R.drawable.float_image_start)
                setIconAnimating(false)
            } else if (status == 1 || status == 3) {
                imageView.setImageResource(R.drawable.float_image_stop)
                imageView2.setImageResource(R.drawable.float_image_stop)
                setIconAnimating(true)
            }
        }
    }

    /**
     * Reloads the cover and text for the track at the new position.
     */
    override fun onMusicChange(newPosition: Int, oldPosition: Int) {
        setMusicData(newPosition)
    }

    /**
     * Looks up the Audio at index through requireInstance, so a player must exist; show relies on
     * this path, passing pendingPosition.
     */
    fun setMusicData(index: Int) {
        this.setMusicData(SharedAudioPlayer.Accessor.requireInstance.getMusicAt(index))
    }

    /**
     * Loads images with requestOptions (logo placeholder and error image, circle crop) using
     * floatContext if it is still alive, otherwise the top Flutter activity. Images are skipped
     * when description is null or no context is found. The text below updates whichever way the
     * image step went.
     */
    fun setMusicData(audio: Audio?) {
        val description = audio?.description
        var context: Context? = floatContext
        if (isContextAlive(context)) {
            if (description != null) {
                ImageLoader.loadPath(context!!, description, showControlView, requestOptions)
                ImageLoader.loadPath(context, description, showControlMoreView, requestOptions)
            }
        } else {
            context = topContainerActivity()
            if (context != null) {
                if (description != null) {
                    ImageLoader.loadPath(context, description, showControlView, requestOptions)
                    ImageLoader.loadPath(context, description, showControlMoreView, requestOptions)
                }
            }
        }
        if (audio != null) {
            // The title is a prefix plus audio.title, using the live prefix when coverUrl equals
            // "1" and the play prefix otherwise. channelNameView shows localPath and is hidden
            // when that is null or empty.
            val liveNowIs = StringResolver.getString(com.zenbefen.android.lib_base.R.string.hmas_live_now_is)
            val playNowIs = StringResolver.getString(com.zenbefen.android.lib_base.R.string.hmas_play_now_is)
            titleView.text = (if ("1" != audio.coverUrl) playNowIs else liveNowIs) + audio.title
            if (!TextUtils.isEmpty(audio.localPath)) {
                channelNameView.show()
                channelNameView.text = audio.localPath
            } else {
                channelNameView.hide()
            }
        }
    }

    /**
     * Uses the same icon and spin mapping as onStatusChange, but does nothing without a player and
     * never stops the float.
     */
    override fun setPlayStatus(status: Int) {
        val instance = SharedAudioPlayer.Accessor
        if (!instance.hasInstance) return
        if (status == 0 || status == 2) {
            imageView.setImageResource(R.drawable.float_image_start)
            imageView2.setImageResource(R.drawable.float_image_start)
            setIconAnimating(false)
        } else if (status == 1 || status == 3) {
            imageView.setImageResource(R.drawable.float_image_stop)
            imageView2.setImageResource(R.drawable.float_image_stop)
            setIconAnimating(true)
        }
    }

    /**
     * Stores the params and forces x to 0; a null argument throws at the assertion.
     */
    override fun setParams(params: WindowManager.LayoutParams?) {
        windowParams = params
        params!!.x = 0
    }
}
