/*
 * Trampoline activity opened from a push notification, with all of its work done in onCreate. It
 * reads the payload extras and forwards them as JSON to Router. It then dismisses the matching
 * notification, navigates to an external URL or an in-app module, and finishes without setting any
 * content view.
 */
package com.zenbefen.android.comp_getuipush

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.log.Logger
import app.system.JsonUtils
import java.util.HashMap
import navigation.SchemeNavigator
import payload.PushPayloadMapper
import router.Router

class GetuiJumpActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent()
    }

    private fun handleIntent() {
        // 获取推送内容
        val moduleId = intent.getStringExtra("module_id")
        val id = intent.getStringExtra("id")
        val outLink = intent.getStringExtra("outlink")
        // -1 marks a missing notifyId; this value later decides between cancelling one
        // notification and cancelling all of them.
        val notifyId = intent.getIntExtra("notifyId", -1)
        val messageType = intent.getStringExtra("hg_message_type")
        val bgImageUrl = intent.getStringExtra("bg_image_url")
        val iconImageUrl = intent.getStringExtra("icon_image_url")
        val brief = intent.getStringExtra("brief")
        val title = intent.getStringExtra("title")

        // notifyId is an Int while the other values are nullable Strings; the mixed map goes
        // through PushPayloadMapper.toStringMap before being serialized for Router.open.
        val normalizedPayload = PushPayloadMapper.toStringMap(mapOf(
            "module_id" to moduleId,
            "id" to id,
            "outlink" to outLink,
            "notifyId" to notifyId,
            "hg_message_type" to messageType,
            "bg_image_url" to bgImageUrl,
            "icon_image_url" to iconImageUrl,
            "brief" to brief,
            "title" to title
        ))

        // 以 JSON 格式传递给路由
        Router.open(this@GetuiJumpActivity, JsonUtils.toJson(normalizedPayload))

        Logger.logDebugTagged("acme", "推送消息内容："
                + "module_id:" + moduleId
                + "  id:" + id
                + "  outLink:" + outLink
                + "  notifyId;" + notifyId
                + "  hg_message_tye:" + messageType
                + "  bg_image_url:" + bgImageUrl
                + "  icon_image+url:" + iconImageUrl
                + "  brief:" + brief
        )

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //根据notifyId判断要关闭哪条推送消息
        if (notifyId != -1) {
            // For example, notifyId 7 cancels only notification 7, while a missing id falls
            // through to cancelAll, which clears every notification this app has posted.
            notificationManager.cancel(notifyId)
        } else {
            // 关闭所有推送消息
            notificationManager.cancelAll()
        }

        // Module navigation is chosen only when outlink is null or empty and a module id is
        // present. When both outlink and module id are empty but outlink is non-null, openUrl
        // still receives the empty string.
        if (TextUtils.isEmpty(outLink) && !TextUtils.isEmpty(moduleId)) {
            val param = HashMap<String, String>()
            // A missing id is passed as an empty string because the map holds non-null values.
            param["id"] = id?:""
            SchemeNavigator.navigateToModule(moduleId.toString(), application, param)
        } else if (outLink != null) {
            // With neither an outlink nor a module id nothing opens and the activity just closes.
            SchemeNavigator.openUrl(outLink, application)
        }
        // Runs whichever branch was taken, or none.
        finish()

    }
}
