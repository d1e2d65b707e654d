package scan

import android.Manifest
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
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

/** The history rules ScanRecordsManager keeps over the app's Room database. */
@RunWith(RobolectricTestRunner::class)
class ScanHistoryRulesTest {
    @Before
    fun boot() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    private fun idleUntil(millis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun expiryDeleteAndClear() {
        val dao = HmasDataBase.getDatabase().getDao()
        val now = System.currentTimeMillis()
        runBlocking {
            dao.insertRecord(ScanRecordInfo(now - 8L * 24 * 3600 * 1000, "old"))
            dao.insertRecord(ScanRecordInfo(now - 1000, "a"))
            dao.insertRecord(ScanRecordInfo(now, "b"))
        }
        // Older than seven days goes; the rest is listed newest first.
        ScanRecordsManager.setExpireTime()
        assertEquals(listOf("b", "a"), ScanRecordsManager.scanRecordList.map { it.recordContent })
        ScanRecordsManager.setSaveTime(now)
        assertEquals(listOf("a"), ScanRecordsManager.scanRecordList.map { it.recordContent })
        var told: String? = null
        ScanRecordsManager.clearScanRecordList { told = it }
        idleUntil { told != null }
        assertEquals("删除成功", told)
        assertTrue(ScanRecordsManager.scanRecordList.isEmpty())
    }
}
