/*
 * Sets up the FlutterBoost singleton when App Startup runs this initializer, and returns that
 * instance as the result. Its route delegate gets both the transparent and the regular Flutter
 * activity classes.
 */
package com.zenbefen.android.mod_flutter.startup

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import app.flutter.FlutterChannelPlugin
import app.flutter.FlutterRouteDelegate
import com.zenbefen.android.mod_flutter.activity.HogeFlutterActivity
import com.zenbefen.android.mod_flutter.activity.HogeFlutterTransparentActivity
import com.idlefish.flutterboost.FlutterBoost
import app.log.Logger

class FlutterBoostInitializer : Initializer<FlutterBoost> {
    val TAG = "FlutterBoostInitializer"

    override fun create(context: Context): FlutterBoost {
        Logger.debug(TAG, "create")
        val boost = FlutterBoost.instance()
        boost.setup(
            context as Application,
            FlutterRouteDelegate(
                HogeFlutterTransparentActivity::class.java,
                HogeFlutterActivity::class.java
            )
        ) { engine ->
            Logger.debug(TAG, "FlutterBoostInitializer ---- engine初始化成功")
            // Runs once the engine is ready; if the engine or its plugin registry is null,
            // FlutterChannelPlugin is not added.
            engine?.plugins?.let { registry -> registry.add(FlutterChannelPlugin()) }
        }
        return boost
    }

    /**
     * With no dependencies, App Startup does not need to run any other initializer first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
