package com.zenbefen.android.comp_hgwechatpay

import android.content.Context
import com.zenbefen.android.lib_base.base.BaseInitializer
import pay.PayManager

class PayWeChatInitializer : BaseInitializer() {

    private val TAG = "PayWeChatInitializer"

    override fun logTag() = TAG

    /**
     * This only registers the channel; the WeChat API is created later, in PayWeChat.init.
     */
    override fun preInitialize(context: Context) {
        // PayManager later hands the config's HGWeChatPay params to this channel.
        PayManager.channels["WeChatPay"] = PayWeChat
    }

}
