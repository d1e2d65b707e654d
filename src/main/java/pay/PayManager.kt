/*
 * Routes payment calls to PayChannel instances looked up by brand string. Outside code fills
 * channels, and may store init parameters with cacheParams. flushPending then runs initChannel for
 * each cached brand, passing the current activity when ActivityHolder has one. pay later finds the
 * brand's channel and hands it the current activity. Activity results go to every channel's
 * handler.
 */
package pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.log.Logger
import app.ui.ActivityHolder
import com.zenbefen.android.lib_architecture.model.PayRequest

/**
 * Registry of payment channels by brand, with cached init parameters
 * and forwarding of activity results to the channels' handlers.
 */
object PayManager {

    /**
     * Nothing in this object adds entries. An unknown brand makes pay log an error, and makes
     * initChannel do nothing.
     */
    val channels = mutableMapOf<String, PayChannel>()
    /**
     * Keyed by brand, so a second cacheParams for the same brand replaces the earlier map.
     * flushPending reads entries but never removes them.
     */
    val pendingParams = mutableMapOf<String, Map<String, String>>()

    /**
     * No requestCode filtering happens here, so each handler also receives results meant for other
     * channels.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        for (channel in channels.values) {
            channel.getHandler()?.onActivityResult(activity, requestCode, resultCode, data)
        }
    }

    /**
     * Failure is only logged: with an unknown brand or no current activity, no PayResult is
     * posted, so a listener on the eventCode hears nothing.
     */
    fun pay(brand: String, payRequest: PayRequest) {
        if (channels.containsKey(brand)) {
            val activity = ActivityHolder.getActivity()
            if (activity != null) {
                channels[brand]?.pay(activity, payRequest)
            } else {
                Logger.error("PayManager", "当前无可以使用的Activity环境")
            }
        } else {
            Logger.error("PayManager", "支付失败，当前第三方支付sdk未正常初始化： $brand")
        }
    }

    fun initChannel(context: Context, brand: String, params: Map<String, String>) {
        // Params for a brand not yet in channels are silently ignored; they take effect only if
        // flushPending runs again after registration.
        channels[brand]?.apply {
            val activity = ActivityHolder.getActivity()
            if (activity != null){
                init(activity, params)
            }else {
                // No activity available, fall back to the given context
                init(context, params)
            }
        }
    }

    fun flushPending(context: Context) {
        pendingParams.forEach {
            initChannel(context, it.key, it.value)
        }
    }

    fun cacheParams(brand: String, params: Map<String, String>) {
        pendingParams[brand] = params
    }

}
