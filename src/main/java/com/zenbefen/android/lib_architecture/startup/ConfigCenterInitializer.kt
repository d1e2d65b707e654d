/*
 * Runs under androidx startup after RepositoryInitializer: it sets up ConfigManager with the
 * application context, initializes the shared ConfigCenter, then calls AppInitializer, and returns
 * that ConfigCenter as this initializer's result.
 */
package com.zenbefen.android.lib_architecture.startup

import android.content.Context
import androidx.startup.Initializer
import app.advertisement.AppInitializer
import config.ConfigManager
import app.log.Logger
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_repository.startup.RepositoryInitializer

class ConfigCenterInitializer : Initializer<ConfigCenter> {

    private val TAG = "ConfigCenterInitializer"

    override fun create(context: Context): ConfigCenter {
        Logger.logWarnTagged(TAG, "create")
        ConfigManager.getInstance().init(context.applicationContext)
        val configCenter = ConfigCenter.instance
        configCenter.initialize()
        // The main config has handed the SDK params to AccountManager; the SDKs get them now.
        AppInitializer.init(context)
        return configCenter
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        // Listing RepositoryInitializer makes androidx startup create it before this create runs.
        return mutableListOf(RepositoryInitializer::class.java)
    }
}
