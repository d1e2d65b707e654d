/*
 * Starts the Getui push SDK, then reads its client id and, when the id is non-empty, stores it in
 * AppGlobals.holder and PreferenceStore. initPush registers both services and defers
 * refreshClientId. refreshClientId turns push on if it is off before reading the id.
 */
package app.push

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import app.globals.AppGlobals
import app.log.Logger
import com.zenbefen.android.comp_getuipush.GeituiIntentService
import com.zenbefen.android.comp_getuipush.GeituiPushService
import com.igexin.sdk.PushManager
import storage.PreferenceStore

object ClientIdStore {
    // 个推cid
    var clientId: String? = null

    //初始化个推推送
    @JvmStatic
    fun initPush(context: Context) {
        PushManager.getInstance().initialize(context, GeituiPushService::class.java)

        // 注册自定义接收消息的服务
        PushManager.getInstance().registerPushIntentService(context, GeituiIntentService::class.java)
        Logger.logDebugTagged("GetuiInitUtil", "初始化getui推送")
        // Handler() binds to the calling thread's Looper, so initPush needs a Looper thread. The
        // refresh runs after the current message, once initialize has returned.
        Handler().post(Runnable {
            refreshClientId(
                context
            )
        })
        Logger.logDebugTagged(
            "GetuiInitUtil",
            "用户设备是否开启通知权限" + PushManager.getInstance().areNotificationsEnabled(context)
        )
    }

    //刷新推送Token
    fun refreshClientId(context: Context) {
        if (!PushManager.getInstance().isPushTurnedOn(context)) {
            Logger.logDebugTagged("GetuiInitUtil", "开启getui推送")
            PushManager.getInstance().turnOnPush(context)
        }
        // The field is overwritten even with a null or empty id, but only a non-empty id is saved.
        clientId = PushManager.getInstance().getClientid(context)
        Logger.logDebugTagged("GetuiInitUtil", "个推推送cid：$clientId")
        if (!TextUtils.isEmpty(clientId)) {
            //保存
            saveClientId(context)
        }
    }

    private fun saveClientId(context: Context) {
        AppGlobals.holder.setPrimary(clientId ?: "")
        // PreferenceStore is written only for a non-null id.
        clientId?.let {
            PreferenceStore.putString("flutter.hmas_geTuiClientId", it)
            Logger.logWarnTagged("GetuiInitUtil", "个推id保存成功")
        }
    }

}
