/*
 * Registers PayUnify in PayManager's channel table under the key "unify" during the preInitialize
 * step.
 */
package com.zenbefen.android.comp_hgunifypay

import android.content.Context
import com.zenbefen.android.lib_base.base.BaseInitializer
import pay.PayManager

class PayUnifyInitializer : BaseInitializer() {

    private val TAG = "PayUnifyInitializer"

    override fun logTag() = TAG

    override fun preInitialize(context: Context) {
        PayManager.channels["unify"] = PayUnify
    }

}
