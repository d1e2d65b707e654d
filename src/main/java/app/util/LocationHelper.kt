/*
 * Runs Baidu location updates through one shared LocationClient and passes each fix on as JSON.
 * The listener registered in init saves every fix to LocationManager, then hands latitude,
 * longitude and type to the callback set through setListener. Fixes that arrive before a callback
 * is set are only saved. start and stop turn the updates on and off.
 */
package app.util

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import location.LocationManager
import org.json.JSONObject

/** Continuous Baidu location updates, each reported to the listener as a JSON string. */
class LocationHelper private constructor(context: Context) {
    private val client = LocationClient(context)
    private var listener: ((String) -> Unit)? = null

    init {
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                LocationManager.save(location)
                val json = JSONObject()
                json.put("latitude", location.latitude)
                json.put("longitude", location.longitude)
                // The type is the location type code the SDK reports for this fix.
                json.put("type", location.locType)
                listener?.invoke(json.toString())
            }
        })
    }

    fun setListener(listener: (String) -> Unit) {
        // Replaces any earlier callback; only the latest one receives fixes.
        this.listener = listener
    }

    fun start() = client.start()

    fun stop() = client.stop()

    companion object {
        private var instance: LocationHelper? = null

        @Synchronized
        fun getInstance(context: Context): LocationHelper =
            instance ?: LocationHelper(context.applicationContext).also { instance = it }
    }
}
