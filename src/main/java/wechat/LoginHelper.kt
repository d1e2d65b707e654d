package wechat

import app.system.ToastHelper
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zenbefen.android.comp_hgwechat.AccountWeChat

/**
 * 微信登录：发出 SendAuth 授权请求；WeChat answers WXEntryActivity, whose AuthHandler posts the result
 * to the event code of the newest login.
 */
object LoginHelper {

    var eventCode: String? = null
        private set

    fun login(eventCode: String) {
        if (!AccountWeChat.api.isWXAppInstalled) {
            ToastHelper.showShortMessage("未安装微信")
            return
        }
        // Stored only after the install check, so a login that cannot start keeps the previous
        // login's code.
        this.eventCode = eventCode
        AccountWeChat.api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = eventCode
        })
    }
}
