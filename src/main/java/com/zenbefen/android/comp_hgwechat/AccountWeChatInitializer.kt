/*
 * Registers the AccountWeChat singleton with AccountManager in pre-initialization, without calling
 * the base preInitialize, unlike the QQ initializer.
 */
package com.zenbefen.android.comp_hgwechat

import android.content.Context
import account.share.AccountManager
import com.zenbefen.android.lib_base.base.BaseInitializer

class AccountWeChatInitializer : BaseInitializer() {

    private val TAG = "AccountWeChatInitializer"

    override fun logTag() = TAG

    override fun preInitialize(context: Context) {
        AccountManager.register(AccountWeChat)
    }

}
