/*
 * Shows a light-grey spinner over a Flutter route fragment until its FlutterView displays its
 * first frame, then removes the spinner. register creates the spinner, adds it to the fragment's
 * root view and hooks the first-frame listener, so it needs the fragment's view to exist already.
 * The listener's removal step reads routeFragment, which onDestroy clears.
 */
package app.home2

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.system.SafeExecutor
import com.idlefish.flutterboost.FlutterBoostUtils
import com.zenbefen.android.lib_hogeview.view.HogeImageView
import app.system.AppContext
import home.FloatAdFragment
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener

internal class RouteLoadingView(flutterRouteFragment: FloatAdFragment?) : PageController {
    private var routeFragment: FloatAdFragment? = null
    private var loadingView: View? = null
    private val routeId: Int

    init {
        this.routeFragment = flutterRouteFragment
        routeId = if (flutterRouteFragment == null) -1 else flutterRouteFragment.currentIndex
    }

    override fun register() {
        if (routeFragment != null) {
            // Without a FlutterView, no spinner is created or added.
            val flutterView = FlutterBoostUtils.findFlutterView(routeFragment!!.view) ?: return
            createLoadingView(true)
            addLoadingView()
            flutterView.addOnFirstFrameRenderedListener(
                object : FlutterUiDisplayListener {
                    override fun onFlutterUiNoLongerDisplayed() {
                    }

                    override fun onFlutterUiDisplayed() {
                        removeLoadingView()
                    }
                })
        }
    }

    private fun addLoadingView() {
        if (routeFragment == null || loadingView == null) {
            return
        }
        // The spinner is added only when the root view is a FrameLayout. Its size is two thirds of
        // 50dp, and its topMargin is the full 50dp. For example, a 150px base gives a 100px
        // square, shifted 150px down from the centre.
        if (routeFragment!!.view is FrameLayout) {
            val baseHeight = AppContext.dpToPx(50)
            val size = ((baseHeight / 3f) * 2).toInt()
            val layoutParams = FrameLayout.LayoutParams(size, size)
            layoutParams.topMargin = baseHeight
            layoutParams.gravity = Gravity.CENTER
            (routeFragment!!.view as FrameLayout).addView(loadingView, layoutParams)
        }
    }

    private fun createLoadingView(useProgressBar: Boolean) {
        if (routeFragment == null) {
            return
        }
        if (useProgressBar) {
            loadingView = ProgressBar(routeFragment!!.requireContext()).also { progressBar ->
                progressBar.indeterminateTintList = ColorStateList.valueOf(Color.LTGRAY)
            }
        } else {
            loadingView = HogeImageView(routeFragment!!.requireContext())
        }
    }

    /**
     * Returns at once after onDestroy, because routeFragment is then null.
     */
    private fun removeLoadingView() {
        val fragment = routeFragment
        if (fragment == null) {
            return
        }
        SafeExecutor.execute {
            if (fragment.view is ViewGroup && loadingView != null) {
                (fragment.view as ViewGroup).removeView(loadingView)
            }
        }
    }

    /**
     * Drops the fragment reference, so later listener callbacks return early.
     */
    override fun onDestroy() {
        routeFragment = null
    }
}
