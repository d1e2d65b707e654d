package location

/** The location provider a location module registered; null without one. */
object LocationProviderHolder {
    private var provider: LocationProvider? = null

    fun registerLocationProvider(locationProvider: LocationProvider) {
        // A later registration replaces the earlier provider.
        provider = locationProvider
    }

    fun getProvider(): LocationProvider? = provider
}
