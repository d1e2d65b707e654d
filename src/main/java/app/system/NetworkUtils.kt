package app.system

import android.content.Context
import android.net.ConnectivityManager
import java.net.Inet4Address
import java.net.NetworkInterface

/** The device's network facts the statistics SDKs are given. */
object NetworkUtils {
    /** The first IPv4 address that is not loopback, or "" when there is none. */
    fun getIp(context: Context): String =
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""

    /** The active network's type name ("WIFI", "MOBILE"...), or "NONE" offline. */
    fun getNetType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.takeIf { it.isConnected }?.typeName ?: "NONE"
    }
}
