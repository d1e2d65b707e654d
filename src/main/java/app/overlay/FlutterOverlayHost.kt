/*
 * Puts overlay views straight into the activity's decor view, so they share the activity window
 * instead of getting their own. Dismiss binding is a no-op. While an animation runs,
 * updateSurfaceOrder looks for a FlutterView as the first child of the given view. It then moves
 * that FlutterView's surface above or below the window, but only for the active Flutter container.
 */
package app.overlay

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.idlefish.flutterboost.containers.FlutterViewContainer
import com.idlefish.flutterboost.containers.FlutterContainerManager
import app.host.OverlayHost
import app.system.SystemUtil
import io.flutter.embedding.android.FlutterSurfaceView
import io.flutter.embedding.android.FlutterView

class FlutterOverlayHost : OverlayHost {
    override fun addOverlay(context: Context, view: View) {
        val activity = SystemUtil.getWindow(context)
        // If the decor view is null or not a ViewGroup, adding and removing do nothing.
        val decorView = activity?.decorView
        (decorView as? ViewGroup)?.addView(
            view,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun removeOverlay(context: Context, view: View) {
        val activity = SystemUtil.getWindow(context)
        val decorView = activity?.decorView
        (decorView as? ViewGroup)?.removeView(view)
    }

    override fun bindDismiss(dialog: Dialog?, popupWindow: PopupWindow?) {
    }

    override fun updateSurfaceOrder(view: View?, animating: Boolean, onTop: Boolean,container: FlutterViewContainer) {
        // Only the animating case is handled; a null view or animating=false leaves the surface as
        // it is.
        if (view != null && animating) {
            //第一个子View是FlutterView时，按需调整其FlutterSurfaceView的层级
            if (view is ViewGroup) {
                val child: View? = view.getChildAt(0)
                if (child is FlutterView) {
                    val flutterManager = FlutterContainerManager.instance()
                    var surface: FlutterSurfaceView? = null
                    // Takes the first FlutterSurfaceView child and stops there.
                    for (i in 0 until child.childCount) {
                        val childView: View? = child.getChildAt(i)
                        if (childView is FlutterSurfaceView) {
                            surface = childView
                            break
                        }
                    }
                    if (surface != null) {
                        if (flutterManager.isActiveContainer(container)) {
                            // true draws the surface above the window's other content; false
                            // places it back behind the window.
                            surface.setZOrderOnTop(onTop)
                        }
                    }
                }
            }
        }
    }

}
