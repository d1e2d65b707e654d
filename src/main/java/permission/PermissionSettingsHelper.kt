/*
 * Picks an explanation tip from the permissions asked for and shows it in a dialog, and runs
 * requests through PermissionUtils, with the grant check from NotificationPermissionRequester
 * deciding whether the system is asked at all.
 */
package permission

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import com.blankj.utilcode.util.PermissionUtils
import com.zenbefen.android.lib_base.R

/** 申请一组权限，已全部授予时直接回调 */
object PermissionSettingsHelper {
    interface PermissionRequestCallback { fun confirm(); fun onDenied() }

    /** Tells the user why the permissions are needed: agree goes on to confirm (which asks the system), cancel to onDenied. */
    fun showPermissionExplanation(context: Context, permissions: Array<String>, callback: PermissionRequestCallback) {
        // The first matching branch wins, so order matters: an array with CAMERA and RECORD_AUDIO
        // gets the combined tip, not the camera one; an array matching none, an empty one
        // included, gets the storage tip.
        val tip = when {
            Manifest.permission.CAMERA in permissions && Manifest.permission.RECORD_AUDIO in permissions -> R.string.hmas_apply_camera_audio_permissions_tip
            Manifest.permission.CAMERA in permissions -> R.string.hmas_apply_camera_permissions_tip
            Manifest.permission.RECORD_AUDIO in permissions -> R.string.hmas_apply_audio_permissions_tip
            Manifest.permission.WRITE_CALENDAR in permissions -> R.string.hmas_apply_calendar_permissions_tip
            Manifest.permission.ACCESS_FINE_LOCATION in permissions -> R.string.hmas_apply_location_permissions_tip
            else -> R.string.hmas_apply_storage_permissions_tip
        }
        // Not cancelable, so back or an outside tap cannot dismiss it; the dialog ends only
        // through one of its two buttons.
        AlertDialog.Builder(context)
            .setTitle(R.string.hmas_permission_apply)
            .setMessage(tip)
            .setPositiveButton(R.string.hmas_agree) { _, _ -> callback.confirm() }
            .setNegativeButton(R.string.hmas_cancel) { _, _ -> callback.onDenied() }
            .setCancelable(false)
            .show()
    }

    /**
     * The permissions are not read; every group gets the same settings string.
     */
    fun buildMessage(context: Context, permissions: Array<String>): String = context.getString(R.string.hmas_go_to_system_settings)

    fun requestPermissions(context: Context?, permissions: Array<String>, result: (Boolean) -> Unit) {
        // A null context skips the check and always goes on to PermissionUtils.
        if (context != null && NotificationPermissionRequester.hasPermissions(context, permissions)) {
            result(true)
            return
        }
        PermissionUtils.permission(*permissions)
            .callback { isAllGranted, _, _, _ -> result(isAllGranted) }
            .request()
    }
}
