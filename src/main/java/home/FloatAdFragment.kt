/*
 * Flutter-boost fragment that shows a routed page on a transparent surface. When the home ad
 * config asks for a float animation, it reports vertical drags on the Flutter view to a
 * FloatAdView callback. onActivityCreated registers a RouteLoadingView presenter and observes
 * ConfigCenter.homeAd for the lifetime of the fragment's view, and onDestroy releases the
 * presenter. The touch listener records where the finger went down. It opens the snack bar once
 * per gesture when a move turns mostly vertical beyond the touch slop, and closes it on up or
 * cancel.
 */
package home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import app.home2.PageController
import app.home2.RouteLoadingView
import app.route2.RouteRegistry
import com.idlefish.flutterboost.FlutterBoostUtils
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.AdvertisementBean
import com.zenbefen.android.mod_home.model.FloatAnimateStyle
import flutter.FlutterRouteFragment
import home.floatad.FloatAdView
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.android.TransparencyMode
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import com.idlefish.flutterboost.containers.FlutterContainerManager
import kotlin.math.abs

class FloatAdFragment : FlutterRouteFragment() {

    /**
     * Null until onActivityCreated, so onDestroy skips it if that never ran.
     */
    private var presenter: PageController? = null

    /**
     * Position of the last ACTION_DOWN; each move measures its drag distance from here.
     */
    private var downX = 0f
    private var downY = 0f

    /**
     * Obtained on the first event of a gesture, then recycled and cleared on up or cancel, so the
     * next gesture gets a new one.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Becomes true on the first qualifying move, so openSnackBar fires once per gesture; it goes
     * back to false on up or cancel, inside the callback branch.
     */
    private var dragging = false

    /**
     * Gets the open and close calls; without one, touches are still tracked but no one is
     * notified.
     */
    var callback: FloatAdView? = null

    var currentIndex = -1

    var inHomeTab = false

    var tabPage = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = RouteLoadingView(this)
        presenter?.register()

        // Each emission whose style converts to something other than None calls
        // attachTouchListener again, which replaces the earlier listener, because a View holds a
        // single OnTouchListener.
        ConfigCenter.homeAd.observe(viewLifecycleOwner) { model ->
            val style = model?.floatAnimateStyle
            FloatAnimateStyle.convert(style).also { result ->
                if (result != FloatAnimateStyle.None) {
                    attachTouchListener(model)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Instances are built on a cached engine, so before this fragment takes the engine over,
        // the current top container is asked to detach from it if needed.
        FlutterContainerManager.instance().getTopContainer()?.let {
            // Skipped when the held instance is this fragment, so it is never detached from itself.
            if (it !== this) it.detachFromEngineIfNeeded()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun attachTouchListener(ad: AdvertisementBean?) {
        // findFlutterView needs the fragment's view, which exists here because the call comes from
        // an observer tied to viewLifecycleOwner.
        FlutterBoostUtils.findFlutterView(view).setOnTouchListener { v, event ->
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain()
            }
            velocityTracker?.addMovement(event) // 记录点击事件
            // 1000 makes the computed velocity pixels per second.
            velocityTracker?.computeCurrentVelocity(1000) // 计算速度
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                }

                MotionEvent.ACTION_MOVE -> {
                    // Example: down at (100,100) and a move to (110,140) give xDis 10 and yDis 40;
                    // with a slop of 24, 40 ≥ 24 and 40 > 10, so the drag opens.
                    val xDis = abs(downX - event.x)
                    val yDis = abs(downY - event.y)
                    if (yDis > xDis && yDis >= ViewConfiguration.get(context).scaledTouchSlop && !dragging) {
                        dragging = true
                        callback?.openSnackBar(ad)
                    }
                }

                // Cancel ends the gesture just as up does, and closeSnackBar is called even when
                // no drag was opened.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    velocityTracker?.recycle()
                    velocityTracker = null
                    callback?.let {
                        it.closeSnackBar(ad)
                        dragging = false
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the Flutter view still handles the
            // touch.
            false
        }
    }

    companion object {

        fun create(route: String): FloatAdFragment {

            // The route host goes in as the page sign and the parsed route parameters as the
            // custom parameter.
            val args = LinkedHashMap<String, Any?>().apply {
                this["hmas_page_sign"] = RouteRegistry.run { route.getRouteHost() }
                this["hmas_page_custom_parameter"] = RouteRegistry.run { route.parseRouteParams() }
            }

            // The cast relies on build creating the class handed to the builder, which
            // withCachedEngine sets to FloatAdFragment.
            return withCachedEngine()
                .url(RouteRegistry.getPageName(route))
                .urlParams(args)
                .transparencyMode(TransparencyMode.transparent)
                .renderMode(RenderMode.surface)
                .shouldAttachEngineToActivity(true)
                .build() as FloatAdFragment
        }

        /**
         * Lets callers set builder options other than the ones create uses.
         */
        fun withCachedEngine(): FlutterBoostFragment.CachedEngineFragmentBuilder {
            return FlutterBoostFragment.CachedEngineFragmentBuilder(FloatAdFragment::class.java)
        }
    }

}
