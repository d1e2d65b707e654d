package testing

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.CalendarContract
import com.android.providers.calendar.CalendarProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Installs the manifest's content providers with their manifest info, as Android does (Robolectric does not). */
fun installManifestProviders(app: Application) {
    // providers is null when the manifest declares none. Passing the ProviderInfo gives each
    // provider its manifest authority and settings.
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
    }
}

/** Installs the device's calendar provider (authority com.android.calendar): the stand-in, as the system's. */
fun installDeviceCalendar(): CalendarProvider =
    Robolectric.buildContentProvider(CalendarProvider::class.java).create(CalendarContract.AUTHORITY).get()

/** Runs the main looper until [done] holds (the app's work on other threads posts back to it), for at most [millis]. */
fun idleUntil(millis: Long = 5000, done: () -> Boolean) {
    // Wall-clock deadline, 5000 ms by default. It returns quietly on timeout, so callers check the
    // result themselves.
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // The pause lets other threads post their results to the main looper.
        Thread.sleep(10)
    }
}
