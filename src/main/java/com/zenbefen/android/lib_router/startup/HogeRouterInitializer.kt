/*
 * Startup initializer that calls initialize with the context on the SchemeNavigator object and
 * returns that object, declaring no initializers it must run after.
 */
package com.zenbefen.android.lib_router.startup

import android.content.Context
import androidx.startup.Initializer
import app.log.Logger
import navigation.SchemeNavigator

class HogeRouterInitializer : Initializer<SchemeNavigator> {

    private val TAG: String = "HogeRouterInitializer"

    override fun create(context: Context): SchemeNavigator {
        Logger.log(TAG, "create")
        return SchemeNavigator.apply {
            this.initialize(context)
        }
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
