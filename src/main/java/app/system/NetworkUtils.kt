package app.system

import android.content.Context
import android.net.ConnectivityManager
import java.net.Inet4Address
import java.net.NetworkInterface

/** The device's network facts (the statistics SDKs are given them; the audio player checks the connection). */
object NetworkUtils {
    /** The first IPv4 address that is not loopback, or "" when there is none. */
    fun getIp(context: Context): String =
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""

    /** The active network's type name ("WIFI", "MOBILE"...), or "NONE" offline. */
    fun getNetType(context: Context): String = connectedNetwork(context)?.typeName ?: "NONE"

    /** True while the device has a connected network; AudioPlayer prepares a track only then. */
    fun isNetworkAvailable(context: Context): Boolean = connectedNetwork(context) != null

    /**
     * activeNetworkInfo is null offline, and takeIf drops a network that exists but is not
     * connected, so both read as no network.
     */
    private fun connectedNetwork(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo?.takeIf { it.isConnected }
}
