/*
 * Checks ScanRecordsManager against records inserted directly through the DAO.
 * deleteExpiredRecords drops the entry older than seven days and lists the rest newest first.
 * deleteRecord removes one entry by its time. clearScanRecordList empties the list and reports
 * back through a callback.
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The history rules ScanRecordsManager keeps over the app's Room database. */
@RunWith(RobolectricTestRunner::class)
class ScanHistoryRulesTest {
    @Before
    fun boot() {
        val app = RuntimeEnvironment.getApplication()
        // Runs before each test so the manifest's content providers are in place before the
        // database and manager are used.
        installManifestProviders(app)
    }


    @Test
    fun expiryDeleteAndClear() {
        val dao = HmasDataBase.getDatabase().getDao()
        val now = System.currentTimeMillis()
        runBlocking {
            // 8L * 24 * 3600 * 1000 = 691,200,000 ms, which is eight days back and past the
            // seven-day limit. The other two records are 1 s old and current.
            dao.insertRecord(ScanRecordInfo(now - 8L * 24 * 3600 * 1000, "old"))
            dao.insertRecord(ScanRecordInfo(now - 1000, "a"))
            dao.insertRecord(ScanRecordInfo(now, "b"))
        }
        // Older than seven days goes; the rest is listed newest first.
        ScanRecordsManager.deleteExpiredRecords()
        assertEquals(listOf("b", "a"), ScanRecordsManager.scanRecordList.map { it.recordContent })
        // The record's time identifies it, so passing now removes "b", the record inserted with
        // that time.
        ScanRecordsManager.deleteRecord(now)
        assertEquals(listOf("a"), ScanRecordsManager.scanRecordList.map { it.recordContent })
        var told: String? = null
        ScanRecordsManager.clearScanRecordList { told = it }
        // The result arrives through the callback rather than on return, so the test waits for the
        // message before checking the list.
        idleUntil { told != null }
        assertEquals("删除成功", told)
        assertTrue(ScanRecordsManager.scanRecordList.isEmpty())
    }
}
