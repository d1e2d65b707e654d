package wechat

import android.graphics.Bitmap
import app.system.ToastHelper
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.zenbefen.android.comp_hgwechat.AccountWeChat

/**
 * 微信分享：把链接或图片包装成 SendMessageToWX 请求，经 AccountWeChat 注册的 api 发给微信。
 * scene 0 is the chat, 1 the moments; the result comes back through WXEntryActivity.onResp.
 */
object ShareHelper {

    fun shareLink(url: String, title: String, description: String, thumb: Bitmap?, scene: Int) {
        val message = WXMediaMessage(WXWebpageObject(url)).apply {
            this.title = title
            this.description = description
            thumb?.let { setThumbImage(it) }
        }
        send("webpage", message, scene)
    }

    fun shareImage(image: Bitmap, description: String, scene: Int) {
        val message = WXMediaMessage(WXImageObject(image)).apply {
            this.description = description
        }
        send("img", message, scene)
    }

    private fun send(type: String, message: WXMediaMessage, scene: Int) {
        val req = SendMessageToWX.Req().apply {
            // The type followed by the current time in milliseconds, e.g. "img" plus the time; two
            // shares of one type in the same millisecond get the same transaction.
            transaction = type + System.currentTimeMillis()
            this.message = message
            this.scene = scene
        }
        // Without WeChat there is no one to take the request, so the user is told and nothing is sent.
        if (!AccountWeChat.api.isWXAppInstalled) {
            ToastHelper.showShortMessage("未安装微信")
            return
        }
        AccountWeChat.api.sendReq(req)
    }
}
