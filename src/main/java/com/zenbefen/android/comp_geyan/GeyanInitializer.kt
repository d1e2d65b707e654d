/*
 * Registers the GeyanDialogManager singleton with AccountManager directly in preInitialize, rather
 * than through the after-privacy queue used by the other initializers. It also supplies its own
 * tag through logTag.
 */
package com.zenbefen.android.comp_geyan

import account.share.AccountManager
import android.content.Context
import app.log.Logger
import com.zenbefen.android.lib_base.base.BaseInitializer
import geyan.GeyanDialogManager

class GeyanInitializer : BaseInitializer() {
    private val tag = "GeyanInitializer"
    override fun preInitialize(context: Context) {
        super.preInitialize(context)
        Logger.logDebug("注册geyan sdk")
        AccountManager.register(GeyanDialogManager.instance)
    }

    override fun logTag(): String = tag
}
