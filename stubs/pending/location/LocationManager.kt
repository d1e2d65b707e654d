// Temporary stand-in for location.LocationManager (the location job's last known location); it knows none. Delete this file when that job writes it.
package location

object LocationManager {
    fun getLocationInfo(): LocationInfo? = null
}

class LocationInfo(private val address: LocationAddress?) {
    fun getAddress() = address
}

class LocationAddress(private val provinceName: String?, private val districtName: String?) {
    fun getProvinceName() = provinceName
    fun getDistrictName() = districtName
}
