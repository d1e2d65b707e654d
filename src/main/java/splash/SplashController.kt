package splash

import android.app.Activity

/**
 * HomeActivity's splash controller (启动开屏控制器). The tree holds only its calls (start when
 * home is created, onDestroy when it goes); no body of it survives, so both do nothing.
 */
class SplashController(private val activity: Activity) {
    fun start() {}

    fun onDestroy() {}
}
