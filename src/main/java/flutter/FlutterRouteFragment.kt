/*
 * Hosts a FlutterBoost page on a cached engine, built from a route string, and hides or re-shows
 * it on "EventPlayerShowNative" bus events. True hides the page at once and marks a pending
 * re-show. False re-shows it 25 ms later unless the fragment is hidden, and a later unhide applies
 * any pending re-show. Every visibility change goes through one VisibilityController.
 */
package flutter

import android.os.Bundle
import livedata.bus.EventBus
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.android.TransparencyMode
import app.log.Logger
import page.VisibilityController
import app.route2.RouteRegistry

open class FlutterRouteFragment : FlutterBoostFragment() {

    companion object {
        /**
         * Sends the route's host and parsed parameters as URL params and opens the page that
         * RouteRegistry names for the route; the cast holds because createBuilder targets this
         * class.
         */
        fun createFragment(route: String): FlutterRouteFragment {
            val param: MutableMap<String, Any?> = LinkedHashMap()
            param["hmas_page_sign"] = RouteRegistry.run { route.getRouteHost() }
            param["hmas_page_custom_parameter"] = RouteRegistry.run { route.parseRouteParams() }
            return createBuilder()
                .url(RouteRegistry.getPageName(route))
                .urlParams(param)
                .transparencyMode(TransparencyMode.transparent)
                .renderMode(RenderMode.surface)
                .shouldAttachEngineToActivity(true)
                .build() as FlutterRouteFragment
        }

        fun createBuilder(): FlutterBoostFragment.CachedEngineFragmentBuilder {
            return FlutterBoostFragment.CachedEngineFragmentBuilder(FlutterRouteFragment::class.java)
        }
    }

    private val TAG = "FlutterRouteFragment"
    private val pageController = VisibilityController()
    /**
     * Passed unchanged to every VisibilityController update; nothing in this class writes it.
     */
    var shownFlag = false
    private var pendingVisible = false

    open fun applyVisibility(visible: Boolean) {
        pageController.updateVisibility(view, shownFlag, visible, this)
    }

    fun onVisibilityRequested(shown: Boolean) {
        if (shown) {
            // 播放器显示 Native，立即隐藏当前 Flutter 页面
            applyVisibility(false)
        } else {
            // 若当前 Flutter fragment 处于显示状态，延迟恢复可见性
            if (!isHidden) {
                // No re-show is posted while the view is null.
                view?.postDelayed({ applyVisibility(true) }, 25)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so events arrive even while it is hidden and stop once
        // it is destroyed. Null values are ignored.
        EventBus.getWithDefault("EventPlayerShowNative", Boolean::class.java, null)
            .observe(this) {
                it?.let {
                    if (it) {
                        pendingVisible = true
                    }
                    onVisibilityRequested(it)
                }
            }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.logDebugTagged(TAG, "Max-------hidden------->${hidden}")
        // Only the first unhide after a true event re-applies visibility, because the flag is
        // cleared here.
        if (!hidden && pendingVisible) {
            pendingVisible = false
            applyVisibility(true)
        }
    }
}
