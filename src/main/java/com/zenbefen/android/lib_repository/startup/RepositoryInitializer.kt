/*
 * Runs at app startup through androidx.startup, calling init with the context on the HeaderManager
 * object and returning that same object.
 */
package com.zenbefen.android.lib_repository.startup

import android.content.Context
import androidx.startup.Initializer
import app.datasource.HeaderManager
import app.log.Logger

class RepositoryInitializer : Initializer<HeaderManager> {

    val TAG: String = "RepositoryInitializer"

    override fun create(context: Context): HeaderManager {
        Logger.log(TAG, "数据create")
        return HeaderManager.apply {
            this.init(context)
        }
    }

    /**
     * No dependencies are declared, so this initializer is not ordered after any other.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
