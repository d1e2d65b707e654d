package permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.zenbefen.android.lib_base.R
import request.RequestCodes

/**
 * The overlay ("draw over other apps") permission that float windows over other apps need. The
 * settings page answers through onActivityResult with RequestCodes.getOverlayPermissionRequestCode().
 */
object FloatPermissionHelper {

    interface Callback {
        fun confirmRefuse()

        fun confirmWaiting()

        fun confirmSetting()
    }

    fun checkOverlayPermission(context: Context?): Boolean {
        // A null context counts as not granted.
        return context != null && Settings.canDrawOverlays(context)
    }

    /** Settings goes to confirmSetting, cancel to confirmRefuse, and backing out to confirmWaiting. */
    fun showPermissionDialog(activity: Activity?, message: String, callback: Callback) {
        // With no usable activity no dialog shows, and none of the callbacks runs.
        if (activity == null || activity.isFinishing) return
        // The three outcomes are exclusive: one button press or a cancel, so one callback per
        // shown dialog.
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.hmas_go_to_system_settings) { _, _ -> callback.confirmSetting() }
            .setNegativeButton(R.string.hmas_cancel) { _, _ -> callback.confirmRefuse() }
            .setOnCancelListener { callback.confirmWaiting() }
            .show()
    }

    fun requestPermission(activity: Activity?) {
        activity ?: return
        // The package uri opens this app's entry rather than the list of all apps.
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        // The result comes back with this code whether or not the user granted, so the answer is
        // read again with checkOverlayPermission.
        activity.startActivityForResult(intent, RequestCodes.getOverlayPermissionRequestCode())
    }
}
