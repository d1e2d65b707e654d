/*
 * Registers the Weibo platform config with AccountManager during BaseInitializer's preInitialize
 * step, logging first and supplying TAG as its log tag.
 */
package com.zenbefen.android.comp_weibo

import android.content.Context
import account.share.AccountManager
import app.log.Logger
import com.zenbefen.android.lib_base.base.BaseInitializer
import weibo.WeiboPlatform

class AccountWeiboInitializer : BaseInitializer() {
    private val TAG: String = "AccountWeiboInitializer"

    override fun preInitialize(context: Context) {
        Logger.log("注册微博 sdk")
        AccountManager.register(WeiboPlatform.config)
    }

    override fun logTag(): String {
        return TAG
    }
}
