package app.system

import android.os.Build

/**
 * Which vendor setting tells whether the navigation bar is hidden, by the device's brand:
 * "navigationbar_is_min" (Huawei, Honor), "force_fsg_nav_bar" (Xiaomi, Redmi) and
 * "navigation_gesture_on" (vivo, OPPO).
 */
object NavigationConfig {
    /**
     * Read once and lowercased; a null brand becomes "" and matches none of the checks.
     */
    private val brand = Build.BRAND.orEmpty().lowercase()

    fun isMinimizedMode(): Boolean = brand == "huawei" || brand == "honor"

    fun isForceFullScreenMode(): Boolean = brand == "xiaomi" || brand == "redmi"

    fun isGestureMode(): Boolean = brand == "vivo" || brand == "oppo"
}
