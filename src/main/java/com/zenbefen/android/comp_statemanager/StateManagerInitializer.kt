/*
 * Publishes FollowManager.instance as the shared ApiConfigHolder.config when AndroidX App Startup
 * runs this initializer.
 */
package com.zenbefen.android.comp_statemanager

import android.content.Context
import androidx.startup.Initializer
import com.zenbefen.android.lib_architecture.framework.ApiConfigHolder
import follow.FollowManager

class StateManagerInitializer: Initializer<Boolean> {
    override fun create(context: Context): Boolean {
        ApiConfigHolder.config = FollowManager.instance
        return true
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
       // An empty list means App Startup need not run any other initializer before this one.
       return mutableListOf()
    }
}
