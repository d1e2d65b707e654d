/*
 * Runs when AppLifecycleHelper executes its after-privacy queue, where GetuiInitializer placed it.
 * It starts the push client through ClientIdStore.initPush between two debug log lines.
 */
package com.zenbefen.android.comp_getuipush

import android.content.Context
import app.log.Logger
import com.zenbefen.android.lib_base.base.BaseInitializer
import app.push.ClientIdStore

class GetuiInitializerAfterPrivacy : BaseInitializer(){
    override fun initializeInternal(context: Context) {
        super.initializeInternal(context)

        Logger.logDebug("个推初始化 --- start ---")

        ClientIdStore.initPush(context)

        Logger.logDebug("个推初始化 --- end ---")
    }
}
