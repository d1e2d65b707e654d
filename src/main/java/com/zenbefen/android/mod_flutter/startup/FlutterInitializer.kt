/*
 * Registers the app's Flutter method-call handlers, the video player's among them, with
 * FlutterChannel, and a FlutterMethodInvoker with FlutterInvokerRegistry, when App Startup runs
 * this initializer.
 */
package com.zenbefen.android.mod_flutter.startup

import android.content.Context
import androidx.startup.Initializer
import app.flutter.FlutterMethodCallHandler
import com.zenbefen.android.lib_repository.startup.RepositoryInitializer
import com.zenbefen.android.mod_flutter.FlutterChannel
import com.zenbefen.android.mod_flutter.FlutterMethodInvoker
import invoker.FlutterInvokerRegistry
import app.log.Logger
import app.videoplayer.VideoPlayerView

class FlutterInitializer : Initializer<Unit> {
    private val TAG = "ConfigCenterInitializer"

    override fun create(context: Context) {
        Logger.info(TAG, "create")
        //注册自定义FlutterMethodHandler
        FlutterChannel.registerMethodHandler(FlutterMethodCallHandler())
        FlutterChannel.registerMethodHandler(VideoPlayerView.MethodCallHandler())
        FlutterInvokerRegistry.register(FlutterMethodInvoker())
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        // App Startup runs RepositoryInitializer before this one, so the repository layer is set
        // up before these handlers are registered.
        return mutableListOf(RepositoryInitializer::class.java)
    }
}
