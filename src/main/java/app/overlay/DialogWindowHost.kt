/*
 * Puts overlay views into their own window through the activity window's WindowManager instead of
 * the view tree. The view covers the full screen and sits in a separate layer. When a bound dialog
 * or popup is dismissed, it hides the system bars again. It does not change surface ordering.
 */
package app.overlay

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.idlefish.flutterboost.containers.FlutterViewContainer
import app.host.OverlayHost
import app.system.SystemUtil

class DialogWindowHost : OverlayHost {
    override fun addOverlay(context: Context, view: View) {
        // If no window is found, wm is null and the view is silently not added.
        val activity = SystemUtil.getWindow(context)
        val wm = activity?.windowManager
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.gravity = Gravity.CENTER
        // NOT_FOCUSABLE leaves key input with the activity window. NOT_TOUCH_MODAL passes touches
        // outside the view to windows behind it. LAYOUT_IN_SCREEN positions the view against the
        // whole screen.
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        wm?.let { it.addView(view, layoutParams) }
    }

    override fun removeOverlay(context: Context, view: View) {
        val activity = SystemUtil.getWindow(context)
        val wm = activity?.windowManager
        // Removes the view synchronously rather than on a later layout pass.
        wm?.let { it.removeViewImmediate(view) }
    }

    /**
     * Setting these listeners replaces any dismiss listener already on the dialog or popup.
     */
    override fun bindDismiss(dialog: Dialog?, popupWindow: PopupWindow?) {
        dialog?.setOnDismissListener {
            dismissDialog(dialog, it)
        }
        popupWindow?.setOnDismissListener {
            dismissPopupWindow(popupWindow)
        }
    }

    private fun dismissDialog(dialog: Dialog, dialogInterface: DialogInterface) {
        val activity = dialog.context
        SystemUtil.hideSystemBars(activity)
    }

    /**
     * Nothing happens if the popup has no content view or that view has no context.
     */
    private fun dismissPopupWindow(popupWindow: PopupWindow) {
        popupWindow.contentView?.let { contentView ->
            contentView.context?.let { activity ->
                SystemUtil.hideSystemBars(activity)
            }
        }
    }

    override fun updateSurfaceOrder(view: View?, animating: Boolean, onTop: Boolean, container: FlutterViewContainer) {
    }
}
