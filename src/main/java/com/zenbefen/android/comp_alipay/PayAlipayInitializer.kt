/*
 * Registers PayAlipay in PayManager's channel table under the key "alipay" during the
 * preInitialize step.
 */
package com.zenbefen.android.comp_alipay

import android.content.Context
import com.zenbefen.android.lib_base.base.BaseInitializer
import pay.PayManager

class PayAlipayInitializer : BaseInitializer() {

    private val TAG = "PayAlipayInitializer"

    override fun logTag() = TAG

    override fun preInitialize(context: Context) {
        PayManager.channels["alipay"] = PayAlipay
    }

}
