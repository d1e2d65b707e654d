/*
 * Connects the statistics SDK to BaseInitializer's startup steps. preInitialize registers a new
 * instance of this initializer with AppLifecycleHelper, and initializeInternal registers a
 * StatisticsInvoker built on the context with StatisticsManager.
 */
package com.zenbefen.android.mod_flutter.startup

import android.content.Context
import androidx.startup.Initializer
import appinit.AppLifecycleHelper
import app.flutter.StatisticsInvoker
import com.zenbefen.android.lib_base.base.BaseInitializer
import com.zenbefen.android.lib_repository.startup.RepositoryInitializer
import statistics.StatisticsManager

class StatisticSDKInitializer: BaseInitializer() {
    private val TAG = "StatisticSDKInitializer"

    override fun initializeInternal(context: Context) {
        super.initializeInternal(context)
        StatisticsManager.register(StatisticsInvoker(context))
    }

    override fun preInitialize(context: Context) {
        super.preInitialize(context)
        AppLifecycleHelper.register(StatisticSDKInitializer())
    }

    /**
     * Runs after RepositoryInitializer; the two overrides below return true for main-process-only
     * and for needing user privacy, and BaseInitializer decides how those values are used.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(RepositoryInitializer::class.java)
    }

    override fun onlyInitializeInMainProcess(): Boolean {
        return true
    }

    override fun needUserPrivacy(): Boolean {
        return true
    }

}
