/*
 * Registers QqPlatform with AccountManager during pre-initialization, after running the base class
 * preInitialize step and logging a note about the registration.
 */
package com.zenbefen.android.comp_hgqqshare

import android.content.Context
import app.log.Logger
import account.share.AccountManager
import com.zenbefen.android.lib_base.base.BaseInitializer
import qqshare.QqPlatform

class AccountQQInitializer : BaseInitializer() {
    private val TAG = "AccountQQInitializer"
    override fun logTag() = TAG
    override fun preInitialize(context: Context) {
        super.preInitialize(context)
        Logger.info("注册QQ sdk")
        AccountManager.register(QqPlatform)
    }
}
