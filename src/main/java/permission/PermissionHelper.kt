package permission

import android.app.Activity

/**
 * Permission results an activity receives. The app's requests go through PermissionUtils
 * (PermissionSettingsHelper), which gets its results in its own activity, so none wait here.
 */
object PermissionHelper {
    fun handleResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray, activity: Activity) {
    }
}
