package auth

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zenbefen.android.lib_architecture.model.IAccountAuthResp
import livedata.bus.EventBus
import wechat.LoginHelper

/**
 * 微信授权结果：posts the response's code to the event code LoginHelper's login was given.
 */
class AuthHandler {

    fun onAuthResp(resp: SendAuth.Resp) {
        // With no event code set there is nowhere to post, so the response is dropped.
        val eventCode = LoginHelper.eventCode ?: return
        EventBus.observeEvent(eventCode, IAccountAuthResp::class.java, false)
            .postValue(IAccountAuthResp(resp.errCode, resp.code))
    }

    companion object {
        @JvmField
        val instance = AuthHandler()
    }
}
