/*
 * Keeps only the province and district of the last BDLocation saved. Each save replaces the whole
 * LocationInfo, and getLocationInfo returns null until the first save.
 */
package location

import com.baidu.location.BDLocation

/** The last location the location provider received; null before the first fix. */
object LocationManager {
    private var locationInfo: LocationInfo? = null

    fun getLocationInfo(): LocationInfo? = locationInfo

    fun save(location: BDLocation) {
        locationInfo = LocationInfo(LocationAddress(location.province, location.district))
    }
}

class LocationInfo(private val address: LocationAddress?) {
    fun getAddress() = address
}

class LocationAddress(private val provinceName: String?, private val districtName: String?) {
    fun getProvinceName() = provinceName
    fun getDistrictName() = districtName
}
