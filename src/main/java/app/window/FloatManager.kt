/*
 * Creates, places, drags and removes float windows, keeping each live one in a map by tag so that
 * a tag has at most one window. create builds a FloatingWindow, which takes its content from a
 * view, a layout id or a builder, wraps it in a FloatRoot and adds it through WindowManager. An
 * activity-scoped window waits for the activity's window token and removes itself on ON_DESTROY.
 * dismiss runs the exit animation, after which remove drops the map entry, takes the view away and
 * reports onDismissed. FloatRoot turns touches into moves kept inside a border and shifts the
 * window when its size changes.
 */
package app.window

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.config.WindowConfig
import app.usage.UsageScope
import kotlin.math.abs

/**
 * The float windows that are showing, by tag. A window of UsageScope.CURRENT_ACTIVITY is a
 * window of its activity and goes when the activity is destroyed; the others are overlay windows
 * (they need the overlay permission).
 */
object FloatManager {
    private const val DEFAULT_TAG = "default"
    /**
     * An entry is added before the window is shown and is dropped by remove, or when create finds
     * no layout.
     */
    private val windows = mutableMapOf<String, FloatingWindow>()

    /** A tag that is already showing is refused: onCreated reports false and nothing is added. */
    fun create(context: Context, config: WindowConfig) {
        // Without a floatTag every window shares "default", so only one untagged window can exist
        // at a time.
        val tag = config.floatTag ?: DEFAULT_TAG
        if (windows.containsKey(tag)) {
            config.callbacks?.created?.invoke(false, "float window $tag exists", null)
            return
        }
        val window = FloatingWindow(context, config, tag)
        // The entry goes in before create, so that a posted add can check this window still owns
        // the tag.
        windows[tag] = window
        window.create()
    }

    fun findWindow(tag: String?): FloatingWindow? = windows[tag ?: DEFAULT_TAG]

    class FloatingWindow internal constructor(
        private val context: Context,
        private val config: WindowConfig,
        private val tag: String
    ) {
        private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        /**
         * One LayoutParams per window, updated by add, moveTo and the layout listener.
         */
        private val params = WindowManager.LayoutParams()
        private val root = FloatRoot(context)
        /**
         * True only between addView and removeViewImmediate.
         */
        private var added = false

        /** The content view: the layout given to the builder. */
        var view: View? = null
            private set

        internal fun create() {
            // The first source that is set wins: layoutView, then layoutId inflated with root's
            // layout params, then the builder's view.
            val content = config.layoutView
                ?: config.layoutId?.let { LayoutInflater.from(context).inflate(it, root, false) }
                ?: config.layoutBuilder?.view
            if (content == null) {
                // Frees the tag so that a later create with the same tag can succeed.
                windows.remove(tag)
                config.callbacks?.created?.invoke(false, "float window $tag has no layout", null)
                return
            }
            view = content
            root.addView(content)
            // invokeView runs before the window is added, so it can set up the views ahead of the
            // first measure.
            config.invokeView?.invoke(content)
            params.apply {
                // The activity window type is used only for an Activity context with
                // CURRENT_ACTIVITY scope; every other case is an overlay window.
                type = if (context is Activity && config.showPattern == UsageScope.CURRENT_ACTIVITY) {
                    WindowManager.LayoutParams.TYPE_APPLICATION
                } else {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                }
                format = PixelFormat.RGBA_8888
                // Not focusable, so key input goes to the window behind; no-limits lets the window
                // lie partly off screen.
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                gravity = Gravity.START or Gravity.TOP
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            if (context is Activity && params.type == WindowManager.LayoutParams.TYPE_APPLICATION) {
                // The activity's window token exists only once its decor view is attached.
                val decorView = context.window.decorView
                // The posted add checks the map first, so a window dismissed before the post runs
                // is never added.
                if (decorView.windowToken == null) decorView.post { add() } else add()
                (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) remove()
                })
            } else {
                add()
            }
        }

        private fun add() {
            // Skips a window that was dismissed or replaced while waiting for the activity's
            // token.
            if (windows[tag] !== this) return
            if (context is Activity) params.token = context.window.decorView.windowToken
            val content = view!!
            // UNSPECIFIED specs give the content's natural size, which the placement below uses.
            root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val screen = screenRect()
            // A non-zero offsetGravity takes precedence over gravity; absolute gravity resolves
            // START and END using the layout direction.
            val g = Gravity.getAbsoluteGravity(if (config.offsetGravity != 0) config.offsetGravity else config.gravity, root.layoutDirection)
            // For example, RIGHT on a screen whose right edge is 1080, with a 200 px wide root,
            // gives x = 880 before offsetPair.first is added.
            params.x = when (g and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.RIGHT -> screen.right - root.measuredWidth
                Gravity.CENTER_HORIZONTAL -> (screen.left + screen.right - root.measuredWidth) / 2
                else -> screen.left
            } + config.offsetPair.first
            params.y = when (g and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.BOTTOM -> screen.bottom - root.measuredHeight
                Gravity.CENTER_VERTICAL -> (screen.top + screen.bottom - root.measuredHeight) / 2
                else -> screen.top
            } + config.offsetPair.second
            windowManager.addView(root, params)
            added = true
            // The factory may return no animator, in which case the window simply appears.
            WindowAnimator(root, params, windowManager, config).createShowAnimator()?.start()
            // created is reported before shown, both with the content view.
            config.callbacks?.created?.invoke(true, null, content)
            config.callbacks?.shown?.invoke(content)
        }

        private fun screenRect(): Rect {
            val metrics = context.resources.displayMetrics
            // The screen minus the margins; a 1080 px wide screen with margins of 20 spans 20 to
            // 1060.
            return Rect(config.marginLeft, config.marginTop,
                metrics.widthPixels - config.marginRight, metrics.heightPixels - config.marginBottom)
        }

        /**
         * A window hidden through hide is still added but is not showing.
         */
        fun isShowing(): Boolean = added && root.visibility == View.VISIBLE

        fun show() {
            // show and hide only toggle visibility: the window stays in WindowManager and keeps
            // its tag.
            root.visibility = View.VISIBLE
            view?.let { config.callbacks?.shown?.invoke(it) }
        }

        fun hide() {
            root.visibility = View.GONE
            view?.let { config.callbacks?.hidden?.invoke(it) }
        }

        /** Takes the window away (after its exit animation, if any) and frees its tag. */
        fun dismiss() {
            // A window not yet added, for example one still waiting for its token, gets no
            // animator and is removed at once.
            val animator = if (added) WindowAnimator(root, params, windowManager, config).createHideAnimator() else null
            if (animator == null) {
                remove()
                return
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = remove()
            })
            animator.start()
        }

        private fun remove() {
            // If another window owns the tag and this one was never added, remove returns without
            // reporting. A second call, such as ON_DESTROY after a dismiss, therefore does not
            // report dismissed again.
            if (windows[tag] === this) windows.remove(tag) else if (!added) return
            if (added) {
                added = false
                // Detaches the root synchronously, before the dismissed callback runs.
                windowManager.removeViewImmediate(root)
            }
            config.callbacks?.dismissed?.invoke()
        }

        /** Moves the window to (x, y), kept inside the border. */
        private fun moveTo(x: Int, y: Int) {
            // Uses the configured border, or else the screen minus the margins.
            val border = config.border ?: screenRect()
            // maxOf keeps the range valid when the window is wider than the border. On a 0 to 1080
            // border a 200 px window gets x in 0 to 880, while a 1200 px window is pinned at 0.
            params.x = x.coerceIn(border.left, maxOf(border.left, border.right - root.width))
            params.y = y.coerceIn(border.top, maxOf(border.top, border.bottom - root.height))
            windowManager.updateViewLayout(root, params)
        }

        /** Holds the content; it drags the window and keeps the layoutChangedGravity edge in place. */
        private inner class FloatRoot(context: Context) : FrameLayout(context) {
            private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
            private var lastX = 0f
            private var lastY = 0f
            private var dragging = false

            init {
                addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    val dw = (right - left) - (oldRight - oldLeft)
                    val dh = (bottom - top) - (oldBottom - oldTop)
                    // Skips changes before the window is added, the first layout (old width 0) and
                    // layouts whose size is unchanged.
                    if (!added || oldRight - oldLeft == 0 || (dw == 0 && dh == 0)) return@addOnLayoutChangeListener
                    val g = Gravity.getAbsoluteGravity(config.layoutChangedGravity, layoutDirection)
                    when (g and Gravity.HORIZONTAL_GRAVITY_MASK) {
                        // Keeps the right edge fixed: if the width grows by 40 px, x moves left by
                        // 40 px.
                        Gravity.RIGHT -> params.x -= dw
                        Gravity.CENTER_HORIZONTAL -> params.x -= dw / 2
                    }
                    when (g and Gravity.VERTICAL_GRAVITY_MASK) {
                        Gravity.BOTTOM -> params.y -= dh
                        Gravity.CENTER_VERTICAL -> params.y -= dh / 2
                    }
                    // The layout listener shifts params, which also drives the placement that
                    // follows drags.
                    windowManager.updateViewLayout(this, params)
                }
            }

            /**
             * Once a move becomes a drag, intercepting takes the rest of the gesture away from the
             * children.
             */
            override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = onFloatTouch(ev) || super.onInterceptTouchEvent(ev)

            /**
             * Accepting ACTION_DOWN keeps the later events of the gesture coming to this view even
             * when no child takes it.
             */
            override fun onTouchEvent(event: MotionEvent): Boolean =
                onFloatTouch(event) || event.actionMasked == MotionEvent.ACTION_DOWN || super.onTouchEvent(event)

            private fun onFloatTouch(event: MotionEvent): Boolean {
                val content = view ?: return false
                config.callbacks?.touch?.invoke(content, event)
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = event.rawX
                        lastY = event.rawY
                        dragging = false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // With dragging off, moves pass through to the children.
                        if (!config.dragEnable) return false
                        val dx = event.rawX - lastX
                        val dy = event.rawY - lastY
                        // A move smaller than the touch slop is not a drag, so taps still reach
                        // the children; with a 24 px slop, a 10 px move is ignored.
                        if (!dragging && abs(dx) < touchSlop && abs(dy) < touchSlop) return false
                        dragging = true
                        // lastX and lastY change only once dragging, so small moves add up from
                        // the down point until they pass the slop.
                        lastX = event.rawX
                        lastY = event.rawY
                        moveTo(params.x + dx.toInt(), params.y + dy.toInt())
                        config.callbacks?.drag?.invoke(content, event)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (dragging) config.callbacks?.dragEnd?.invoke(content)
                        val wasDragging = dragging
                        dragging = false
                        // Returning true after a drag consumes the gesture's end, so children
                        // receive a cancel instead of the up.
                        return wasDragging
                    }
                }
                // A down returns false here, since dragging was just reset, which lets the
                // children take it first.
                return dragging
            }
        }
    }
}
