/*
 * Holds the single event code that names where QQ login results are posted, and starts the SDK
 * login once the platform is set up.
 */
package qqshare

import android.app.Activity
import eventbus.EventBus

object QqLoginHelper {
    /**
     * Written only through replaceEventCode, and read by BaseUiListener through the launcher.
     */
    private var eventCode: String? = null

    val launcher = LoginLauncher()

    class LoginLauncher {

        val eventCode: String?
            get() = QqLoginHelper.eventCode

        fun login(activity: Activity, eventCode: String) {
            if (!QqPlatform.initialized) {
                return
            }
            // The code is replaced before the session check, so even when login is skipped, later
            // callbacks go to the new code.
            replaceEventCode(eventCode)
            val tencent = QqPlatform.tencent
            if (!tencent.isSessionValid) { // 登录验证，具体使用可参考“API调用/应用指南”，若access_token、openid没有失效，则此步骤可省略
                tencent.login(activity, "get_simple_userinfo", QqPlatform.uiListener)
            }
        }

        fun replaceEventCode(eventCode: String?) {
            // Unregisters the old code's channel so its observers get no more results; passing
            // null just clears the code.
            if (QqLoginHelper.eventCode != null) {
                EventBus.unregister(QqLoginHelper.eventCode!!)
            }
            QqLoginHelper.eventCode = eventCode
        }
    }
}
