package helper

import android.os.Build

/**
 * RELEASE is the user-visible version string, so results vary in form, e.g. "Android 14" or
 * "Android 8.1.0".
 */
object DeviceHelper {
    /** The system name and version, e.g. "Android 14". */
    fun getSystemName(): String = "Android " + Build.VERSION.RELEASE
}
