/*
 * Checks application start-up. Initializers named in the manifest are loaded when the application
 * boots. An initializer that needs privacy consent stays idle until consent is marked, then runs
 * exactly once. ConsentInitializer counts its runs in a companion field shared across instances
 * and tests, so the test resets it before use.
 */
package lifecycle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import app.util.QrUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zenbefen.android.lib_base.base.BaseApplication
import com.zenbefen.android.lib_base.base.BaseInitializer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.startup.InitializationProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppBootTest {

    /** Waits for privacy consent, as StatisticSDKInitializer and DravoNorInitializer do. */
    class ConsentInitializer : BaseInitializer() {
        override fun preInitialize(context: Context) {
            // Hands the initializer to AppLifecycleHelper while it waits for consent.
            AppLifecycleHelper.register(this)
        }

        override fun needUserPrivacy() = true

        override fun initializeInternal(context: Context) {
            runs++
        }

        companion object {
            /**
             * Incremented by every initializeInternal call; the consent test checks it before and
             * after consent.
             */
            var runs = 0
        }
    }

    @Test
    fun bootLoadsTheInitializersNamedInStartUpService() {
        // ScanInitializer, named in StartUpService's meta-data, installs the QR decoder at boot.
        val app = RuntimeEnvironment.getApplication()
        assertEquals(BaseApplication.application, app)
        // A 240 by 240 QR code is drawn pixel by pixel into a bitmap, black where the matrix bit
        // is set. The decoder installed at boot must read the same text back.
        val matrix = QRCodeWriter().encode("hmas://scan/records", BarcodeFormat.QR_CODE, 240, 240)
        val bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        for (x in 0 until 240) for (y in 0 until 240) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        var result: String? = null
        QrUtils.decodeQr(bitmap) { result = it }
        // The decoder answers through a callback. The loop drains the main looper every 10 ms for
        // at most 5 seconds, giving work off the main thread time to finish and post its result.
        val end = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("hmas://scan/records", result)
    }

    @Test
    fun initializersWaitingForPrivacyRunOnceAfterConsent() {
        // androidx.startup's initializers run first, as on a device (the consent initializers read
        // the config they load).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zenbefen.android.yancwireless.androidx-startup")
        ConsentInitializer.runs = 0
        // needUserPrivacy returns true, so loading the initializer by class name must leave runs
        // at 0 until consent.
        BaseApplication.application.loadInitializer(ConsentInitializer::class.java.name)
        assertEquals(0, ConsentInitializer.runs)

        app.lifecycle.AppLifecycleHelper.markPrivacyAccepted()
        assertEquals(1, ConsentInitializer.runs)
        // Later starts (config ready on a following run) do not run it again.
        wb.AppLifecycleHelper.start()
        // Neither start call may run the initializer a second time.
        startup.AppLifecycleHelper.instance.start()
        assertEquals(1, ConsentInitializer.runs)
    }
}
