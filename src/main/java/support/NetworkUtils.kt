package support

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /**
     * True while the device has a connected network; AudioPlayer prepares a track only then.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
