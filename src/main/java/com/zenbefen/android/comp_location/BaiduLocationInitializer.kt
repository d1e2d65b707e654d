/*
 * Registers the LocationProvider object with LocationProviderHolder during preInitialize, and
 * declares ConfigCenterInitializer as a dependency so androidx.startup runs that first.
 */
package com.zenbefen.android.comp_location

import android.content.Context
import androidx.startup.Initializer
import com.zenbefen.android.lib_architecture.startup.ConfigCenterInitializer
import com.zenbefen.android.lib_base.base.BaseInitializer
import location.LocationProvider
import app.log.Logger
import location.LocationProviderHolder

class BaiduLocationInitializer: BaseInitializer() {

    private val TAG = "BaiduLocationInitialized"

    /**
     * This override does not call super.preInitialize, unlike DravoNorInitializer.
     */
    override fun preInitialize(context: Context) {
        Logger.debug(TAG, "定位模块接入")
        // Registration happens only in preInitialize; initializeInternal is not overridden here.
        LocationProviderHolder.registerLocationProvider(LocationProvider)
    }

    override fun logTag(): String {
        return TAG
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(ConfigCenterInitializer::class.java)
    }
}
