/*
 * Drives the scan flow through the app's own screens. CommonMethods.scanQrCode starts
 * HogeCaptureActivity, a preview frame holding a code is decoded, and the text reaches the
 * caller's callback and the Room database. HogeScanRecordsActivity then lists that record. A
 * second test clears the records through the page's confirm dialog and checks that the list's
 * adapter is told. Database writes finish after the calls that cause them, so both tests poll with
 * idleUntil before reading.
 */
package scan

import testing.installManifestProviders
import testing.idleUntil
import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.scan.ScanRecordsManager
import app.util.CommonMethods
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zenbefen.android.comp_scan.HogeCaptureActivity
import com.zenbefen.android.comp_scan.HogeScanRecordsActivity
import com.zenbefen.android.lib_room.database.HmasDataBase
import com.zenbefen.android.lib_room.entity.ScanRecordInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView

/**
 * A QR code seen by the scanner, as the app opens it (CommonMethods.scanQrCode → ARouter
 * /scan/ScanStyle1), reaches the caller and the app's Room database, and the records page opened
 * from the scanner's button lists it.
 */
@RunWith(RobolectricTestRunner::class)
class ScanRecordsTest {

    @Before
    fun boot() {
        val app = RuntimeEnvironment.getApplication()
        installManifestProviders(app)
        // Granted before any activity starts, so the capture page's scanner view can be shown,
        // which is checked as VISIBLE below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }


    /**
     * Encodes the text as a 200×200 QR bit matrix and paints each set module black and the rest
     * white, giving a frame the scanner can decode.
     */
    private fun qr(text: String): Bitmap {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 200) bmp.setPixel(x, y, if (m[x, y]) Color.BLACK else Color.WHITE)
        return bmp
    }

    @Test
    fun scannedCodeIsStoredAndListed() {
        val app = RuntimeEnvironment.getApplication()
        var answered: String? = null
        CommonMethods.scanQrCode(true) { answered = it }
        // scanQrCode only records a started activity, so the test builds that activity itself from
        // the recorded intent.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HogeCaptureActivity::class.java.name, intent.component!!.className)
        val capture = Robolectric.buildActivity(HogeCaptureActivity::class.java, intent).setup().get()
        val scanner = capture.binding.zxingView
        assertEquals(View.VISIBLE, scanner.visibility)

        // A frame with no code is skipped; the frame with the code is decoded and handled.
        scanner.onPreviewFrame(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888))
        // A blank 50×50 frame decodes to nothing, so the callback is not called.
        assertEquals(null, answered)
        scanner.onPreviewFrame(qr("radio show 42"))
        // Decoding and the callback complete within onPreviewFrame, so the answer is set as soon
        // as it returns and the page is already finishing.
        assertEquals("radio show 42", answered)
        assertTrue(capture.isFinishing)
        val dao = HmasDataBase.getDatabase().getDao()
        // The record is written after the callback, so the test waits for the database.
        idleUntil { dao.getRecords().isNotEmpty() }
        assertEquals(listOf("radio show 42"), dao.getRecords().map { it.recordContent })

        // The records page, opened from a scanner's records button.
        val second = Robolectric.buildActivity(HogeCaptureActivity::class.java, intent).setup().get()
        second.binding.recordsButton.performClick()
        val recordsIntent = shadowOf(app).nextStartedActivity
        assertEquals(HogeScanRecordsActivity::class.java.name, recordsIntent.component!!.className)
        val records = Robolectric.buildActivity(HogeScanRecordsActivity::class.java, recordsIntent).setup().get()
        val list = records.binding.recyclerView
        // The RecyclerView creates its item views only once it is laid out; without this step,
        // getChildAt(0) below would find no child.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.GONE, records.binding.emptyView.visibility)
        assertEquals("radio show 42", list.getChildAt(0).findViewById<TextView>(com.zenbefen.android.comp_scan.R.id.recordContent).text)
    }

    @Test
    fun clearingTellsTheShownList() {
        runBlocking { HmasDataBase.getDatabase().getDao().insertRecord(ScanRecordInfo(System.currentTimeMillis(), "radio show 7")) }
        val records = Robolectric.buildActivity(HogeScanRecordsActivity::class.java).setup().get()
        var told = false
        // Only onChanged is overridden, so told becomes true on a whole-list change and not on
        // item-range notifications.
        records.binding.recyclerView.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { told = true }
        })
        records.binding.clearButton.performClick()
        // The clear button opens a confirmation dialog, and its positive button, taken from the
        // app module's resources, carries out the clear.
        ShadowDialog.getLatestDialog().findViewById<View>(com.zenbefen.android.yancwireless.R.id.tvPositive).performClick()
        idleUntil { records.binding.emptyView.visibility == View.VISIBLE }
        assertTrue(told)
    }
}
