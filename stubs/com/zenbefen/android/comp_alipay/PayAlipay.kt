// Stand-in for the Alipay pay channel (Alipay's SDK is not served): there is no Alipay here, so every
// request is answered not paid; only a test's own call sets [paid].
package com.zenbefen.android.comp_alipay

import android.content.Context
import com.zenbefen.android.lib_architecture.model.PayRequest
import pay.PayChannel
import payresult.PayResult

object PayAlipay : PayChannel() {
    var paid = false

    override fun init(context: Context, params: Map<String, String>) {}

    override fun pay(context: Context, payRequest: PayRequest) {
        answer(payRequest, PayResult(paid, null, if (paid) null else "支付宝支付不可用"))
    }
}
