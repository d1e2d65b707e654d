// Stand-in for the unified pay channel (HGUnifyPay; its SDK is not served): every request is answered
// not paid; only a test's own call sets [paid].
package com.zenbefen.android.comp_hgunifypay

import android.content.Context
import com.zenbefen.android.lib_architecture.model.PayRequest
import pay.PayChannel
import payresult.PayResult

object PayUnify : PayChannel() {
    var paid = false

    override fun init(context: Context, params: Map<String, String>) {}

    override fun pay(context: Context, payRequest: PayRequest) {
        answer(payRequest, PayResult(paid, null, if (paid) null else "统一支付不可用"))
    }
}
