/*
 * Sets or clears the keep-screen-on window flag of the attached activity to match a message, and
 * reports whether that flag is set. Both public calls throw WakelockException while no activity is
 * attached.
 */
package wakelock

import android.app.Activity
import android.view.WindowManager

class WakelockManager {

    var activity: Activity? = null

    fun applyWakelock(message: WakelockMessages.WakelockMessage) {
        val activity = activity ?: throw WakelockException()
        val isKeepingScreenOn = isKeepScreenOn()

        // keepScreenOn must be non-null; the window changes only when the requested state differs
        // from the current one.
        if (message.keepScreenOn!!) {
            if (!isKeepingScreenOn) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } else {
            if (isKeepingScreenOn) {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }


    fun isKeepScreenOn(): Boolean {
        return (activity!!.window.attributes.flags and
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
    }

    /**
     * 查询唤醒锁，如果当前未连接 activity，则抛出传递异常
     */
    fun getStatus(): WakelockMessages.WakelockStatus {
        if (activity == null) throw WakelockException()

        val status = WakelockMessages.WakelockStatus()
        status.keepScreenOn = isKeepScreenOn()
        return status
    }

}
