package permission

import android.content.Context
import com.blankj.utilcode.util.PermissionUtils

/** 申请一组权限，已全部授予时直接回调 */
object PermissionSettingsHelper {
    fun requestPermissions(context: Context?, permissions: Array<String>, result: (Boolean) -> Unit) {
        if (context != null && NotificationPermissionRequester.hasPermissions(context, permissions)) {
            result(true)
            return
        }
        PermissionUtils.permission(*permissions)
            .callback { isAllGranted, _, _, _ -> result(isAllGranted) }
            .request()
    }
}
