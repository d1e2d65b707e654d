/*
 * Runs as a startup step that depends on ConfigCenterInitializer. In preInitialize it only hands a
 * new MtjInitializerAfterPrivacy to AppLifecycleHelper.register and does no StatService setup of
 * its own.
 */
package com.zenbefen.android.comp_mtj

import android.content.Context
import wb.AppLifecycleHelper
import com.zenbefen.android.lib_architecture.startup.ConfigCenterInitializer
import com.zenbefen.android.lib_base.base.BaseInitializer
import androidx.startup.Initializer

class MtjInitializer : BaseInitializer() {

    override fun preInitialize(context: Context) {
        super.preInitialize(context)
        AppLifecycleHelper.register(MtjInitializerAfterPrivacy())
    }

    /**
     * Lists ConfigCenterInitializer so the startup library runs it before this initializer.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            ConfigCenterInitializer::class.java
        )
    }

}
