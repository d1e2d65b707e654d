package permission

import android.app.Activity

/**
 * Forwards an activity's permission results (HogeFlutterActivity). The tree's permission requests
 * go through PermissionUtils, which takes its results in its own activity, so none wait here.
 */
object PermissionHelper {
    /**
     * Any request code and results are ignored.
     */
    fun handleResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray, activity: Activity) {}
}
