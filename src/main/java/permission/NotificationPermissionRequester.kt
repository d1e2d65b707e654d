/*
 * Builds the permission arrays each feature asks for, switching at API level 33 for media and
 * notification permissions, and checks or requests them; hasPermissions is the one check that the
 * aliases and PermissionSettingsHelper rely on.
 */
package permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.PermissionUtils
import com.zenbefen.android.lib_base.base.BaseApplication

/** 各功能所需的权限组，以及通知权限的检查与申请 */
object NotificationPermissionRequester {

    /**
     * Below API 33 the array is empty, and hasPermissions then returns true, since all() over no
     * elements holds.
     */
    fun notificationPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else arrayOf()

    fun locationPermissions() = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    fun cameraPermissions() = arrayOf(Manifest.permission.CAMERA)
    fun audioPermissions() = arrayOf(Manifest.permission.RECORD_AUDIO)
    fun microphonePermissions() = audioPermissions()
    fun cameraAudioPermissions() = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    fun calendarPermissions() = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    fun callPermissions() = arrayOf(Manifest.permission.CALL_PHONE)
    fun phonePermissions() = arrayOf(Manifest.permission.READ_PHONE_STATE)

    fun imageStoragePermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.READ_MEDIA_IMAGES) else storagePermissions()

    fun videoStoragePermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.READ_MEDIA_VIDEO) else storagePermissions()

    fun storagePermissions() = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun imagePermissions() = imageStoragePermissions()
    fun videoPermissions() = videoStoragePermissions()
    fun galleryPermissions() = imageStoragePermissions()
    /**
     * On API 32 and below both halves are storagePermissions, so the result lists
     * READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE twice, four entries; from 33 it is
     * READ_MEDIA_IMAGES then READ_MEDIA_VIDEO.
     */
    fun mediaPermissions() = imageStoragePermissions() + videoStoragePermissions()

    /**
     * Every entry must be granted; a single denied entry makes the whole group false.
     */
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun isGranted(context: Context, permissions: Array<String>): Boolean = hasPermissions(context, permissions)

    /** 通知是否已开启 */
    fun isGranted(): Boolean = NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled()

    /** Android 13 起申请通知权限，之前的版本打开应用的通知设置 */
    fun request(activity: Activity) {
        // From 33 POST_NOTIFICATIONS is a runtime permission, asked through PermissionUtils with
        // no callback, so the outcome is only known by checking isGranted afterwards; activity is
        // not used in this branch.
        if (Build.VERSION.SDK_INT >= 33) {
            PermissionUtils.permission(*notificationPermissions()).request()
        } else {
            // Before 33 there is no runtime notification permission, so the user is sent to this
            // app's notification settings page instead.
            activity.startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            )
        }
    }
}
