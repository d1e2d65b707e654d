/*
 * Static helpers for cache and WebView cleanup, cache sizing, version and device details, image
 * URL building and app exit. clearAllCache and getCacheSize walk the same internal and external
 * cache directories through deleteRecursively and getDirSize. getAppKey builds on getDeviceUuid,
 * which stores its raw inputs so the derived value stays stable. Both return an empty string while
 * ConfigCenter reports a changed app version.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.core.content.ContextCompat
import app.system.SafeExecutor
import app.system.dpToPixel
import com.idlefish.flutterboost.FlutterBoost
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import app.datasource.HeaderManager
import request.Request
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlin.system.exitProcess

class AppUtils {
    companion object helper {

        /**
         * Removes the cache directories themselves, not only their contents. The external cache is
         * touched only when storage is mounted, and web data is cleared whatever the deletions
         * returned.
         */
        fun clearAllCache(context: Context) {
            deleteRecursively(context.getCacheDir())
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                deleteRecursively(context.getExternalCacheDir())
            }
            clearWebData(context)
        }

        fun clearWebData(context: Context) {
            // getDir returns the private app_<name> directory, creating it if absent, which these
            // calls then delete.
            deleteRecursively(context.getDir("appcache", 0))
            
            deleteRecursively(context.getDir("databases", 0))
            
            deleteRecursively(context.getDir("webview", 0))
            
            deleteRecursively(File(context.getCacheDir().path + "/WebView"))
            // CookieSyncManager must be created before its getInstance is used; cookie removal
            // runs on the calling thread.
            CookieSyncManager.createInstance(context)
            var cookieManager: CookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            CookieSyncManager.getInstance().sync()
            // WebView cache and WebStorage clearing are posted to the UI thread of FlutterBoost's
            // current activity, and are skipped when there is none. The file and cookie deletion
            // has already happened by then.
            FlutterBoost.instance().currentActivity()?.runOnUiThread {
                SafeExecutor.execute {
                    WebView(context).clearCache(true)
                    WebStorage.getInstance().deleteAllData()
                }
            }
        }

        fun joinUrl(host: String?, path: String?): String {
            var trimmedHost: String? = host
            var trimmedPath: String? = path
            if (trimmedHost != null && trimmedHost.length > 0) {
                if (trimmedHost.last() == '/') {
                    trimmedHost = trimmedHost.substring(0, trimmedHost.length - 1)
                }
            }
            if (trimmedPath != null && trimmedPath.length > 0) {
                if (trimmedPath.first() == '/') {
                    trimmedPath = trimmedPath.substring(1, trimmedPath.length)
                }
            }
            return trimmedHost + "/" + trimmedPath
        }

        /**
         * Deletes children before the directory, since File.delete fails on a non-empty directory.
         * The first child that cannot be deleted stops the walk with false and leaves the rest in
         * place. Otherwise the result is that of deleting dir itself, which is false if it did not
         * exist.
         */
        fun deleteRecursively(dir: File?): Boolean {
            if (dir != null && dir.exists()) {
                if (dir.isDirectory()) {
                    for (child in dir.list()) {
                        if (!deleteRecursively(File(dir, child))) {
                            return false
                        }
                    }
                }
            }
            return dir!!.delete()
        }

        /**
         * The signature is computed once and cached in ConfigCenter.configSign as Md5Util.md5 of
         * the device UUID plus the package name, and HeaderManager receives a lowercase copy. A
         * changed app version short-circuits to an empty string and stores nothing.
         */
        fun getAppKey(context: Context): String {
            val configCenter: ConfigCenter = ConfigCenter
            if (configCenter.isAppVersionChanged()) {
                return ""
            }
            if (configCenter.configSign != null) {
                return configCenter.configSign!!
            }
            val deviceUuid: String = getDeviceUuid(context)
            configCenter.configSign = Md5Util.md5(deviceUuid + context.getPackageName())
            HeaderManager.setDeviceSign(configCenter.configSign?.lowercase(Locale.ROOT))
            return configCenter.configSign!!
        }

        /**
         * Sums file lengths in bytes recursively. An exception, such as a directory that cannot be
         * listed, ends that level's loop and returns the bytes counted so far.
         */
        fun getDirSize(file: File?): Long {
            var size: Long = 0
            try {
                for (child in file!!.listFiles()) {
                    if (child.isDirectory()) {
                        size += getDirSize(child)
                    } else {
                        size += child.length()
                    }
                }
            } catch (e: Exception) {
            }
            return size
        }

        fun getVersionCode(context: Context): String {
            try {
                return context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    0
                ).versionCode.toString()
            } catch (e: Exception) {
                return ""
            }
        }

        /**
         * A null context gives null, but a failed lookup gives an empty string.
         */
        fun getVersionName(context: Context?): String? {
            return try {
                if (context == null) null else context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    0
                ).versionName
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Returns the total bytes as a plain decimal string with no unit.
         */
        fun getCacheSize(context: Context): String {
            var dirSize: Long = getDirSize(context.getCacheDir())
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                dirSize += getDirSize(context.getExternalCacheDir())
            }
            return dirSize.toString()
        }

        /**
         * Derives a UUID from a stored client-info string and a stored serial. Each is created
         * once when empty: from Build fields or the hardware serial if permission is granted,
         * otherwise from the current time or the literal "serial". It is then written back through
         * HeaderManager under the key it was read from. Each UUID half is a 32-bit hashCode
         * sign-extended to 64 bits.
         */
        @SuppressLint("MissingPermission")
        fun getDeviceUuid(context: Context?): String {
            val configCenter: ConfigCenter = ConfigCenter
            if (configCenter.isAppVersionChanged()) {
                return ""
            }
            // Hardware identifiers may be read only while READ_PHONE_STATE is granted.
            val readPhoneStatePermission: Boolean = if (ContextCompat.checkSelfPermission(
                    context!!.getApplicationContext(),
                    "android.permission.READ_PHONE_STATE"
                ) == PackageManager.PERMISSION_GRANTED
            ) true else false
            var clientInfo: String? = configCenter.readString("app_client_info")
            val timeSeed: String = "35" + System.currentTimeMillis()
            if (TextUtils.isEmpty(clientInfo)) {
                if (readPhoneStatePermission) {
                    clientInfo = "35" + Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER
                } else {
                    clientInfo = timeSeed
                }
                HeaderManager.write(Request("app_client_info", storeValue = clientInfo))
            }
            var clientSerial: String? = configCenter.readString("app_client_info_serial")
            if (TextUtils.isEmpty(clientSerial)) {
                clientSerial = "serial"
                if (readPhoneStatePermission) {
                    // Build.getSerial exists from API 26 on, and any failure while reading falls
                    // back to "serial".
                    clientSerial = try {
                        val serial: String
                        if (Build.VERSION.SDK_INT >= 26) {
                            serial = Build.getSerial()
                        } else {
                            serial = Build.SERIAL
                        }
                        serial
                    } catch (e: Exception) {
                        "serial"
                    }
                }
                HeaderManager.write(Request("app_client_info_serial", storeValue = clientSerial))
            }
            // If readString returns null for getui_cid, string concatenation adds the text "null"
            // to the hashed value.
            return UUID(
                (clientInfo + ConfigCenter.readString("getui_cid")).hashCode()
                    .toLong(),
                clientSerial.hashCode().toLong()
            ).toString()
        }

        /**
         * Finishes the activity if one is given, then kills the process 500 ms later on the main
         * thread through a new DelayedTask; any exception is swallowed.
         */
        fun exitApp(activity: Activity?) {
            try {
                if (activity != null) {
                    activity.finish();
                }
                DelayedTask().schedule({ killProcess() }, 500)
            } catch (e: java.lang.Exception) {
            }
        }

        /**
         * Mode 0 is used when both sizes are given, 1 for width only and 2 for height only; with
         * neither, oriUrl is returned unchanged. With needToDp, sizes pass through dpToPixel and
         * are truncated to Int. For example, width 100 with needToDp false gives
         * "<url>?imageView/1/w/100".
         */
        fun buildImageUrl(
            oriUrl: String,
            width: Int? = null,
            height: Int? = null,
            needToDp: Boolean = true
        ): String {
            var widthPart: String = ""
            val builder: StringBuilder = StringBuilder()
            if (width != null) {
                widthPart = "/w/" + if (needToDp) width.dpToPixel().toInt() else width
            }
            builder.append(widthPart)
            var heightPart: String = ""
            if (height != null) {
                heightPart = "/h/" + if (needToDp) height.dpToPixel().toInt() else height
            }
            val sizePart: String = builder.append(heightPart).toString()
            var oriUrl: String = oriUrl
            if (width != null && height != null) {
                oriUrl = oriUrl + "?imageView/0" + sizePart
                return oriUrl
            } else if (width != null) {
                val imageView: String = "?imageView/1"
                val oriUrl: String = oriUrl + imageView + sizePart
                return oriUrl
            } else if (height != null) {
                val oriUrl: String = oriUrl + "?imageView/2" + sizePart
                return oriUrl
            }
            return oriUrl
        }

        fun getModel(): String {
            return Build.MODEL
        }

        fun getOsVersion(): String {
            return Build.VERSION.RELEASE
        }

        /**
         * Only the night bits of uiMode are compared, so an undefined night mode counts as not
         * dark.
         */
        fun isDarkMode(context: Context): Boolean {
            return (context.getResources()
                .getConfiguration().uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }


        fun killProcess() {
            exitProcess(0)
        }
    }


}
