/*
 * Contract for placing a page's overlay views. An implementation adds and removes views for a
 * context and ties a dialog's or popup's dismissal to itself, where either argument may be null.
 * It also orders a view against a Flutter container's surface while animating.
 */
package app.host

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.PopupWindow
import com.idlefish.flutterboost.containers.FlutterViewContainer

/** Where a page's overlay views go: DialogWindowHost and FlutterOverlayHost. */
interface OverlayHost {
    fun addOverlay(context: Context, view: View)

    fun removeOverlay(context: Context, view: View)

    fun bindDismiss(dialog: Dialog?, popupWindow: PopupWindow?)

    fun updateSurfaceOrder(view: View?, animating: Boolean, onTop: Boolean, container: FlutterViewContainer)
}
