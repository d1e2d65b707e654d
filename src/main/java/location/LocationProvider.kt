/*
 * Creates a new LocationClient for each request and stops it in the listener on the fix it
 * receives, so no client is kept between requests.
 */
package location

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.zenbefen.android.lib_base.base.BaseApplication

/** One Baidu location fix: (latitude, radius), (longitude, radius) and the fix type. */
object LocationProvider {
    fun requestLocation(callback: (Pair<Double, Float>, Pair<Double, Float>, Int) -> Unit) {
        val client = LocationClient(BaseApplication.application)
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                // The client is stopped before the save and the callback. The fix is saved to
                // LocationManager before the callback runs, so the callback can already read it
                // there.
                client.stop()
                LocationManager.save(location)
                callback(Pair(location.latitude, location.radius), Pair(location.longitude, location.radius), location.locType)
            }
        })
        client.start()
    }
}
