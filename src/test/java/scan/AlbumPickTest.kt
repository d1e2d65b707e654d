package scan

import testing.installManifestProviders
import testing.idleUntil
import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import app.image.GlideImageLoader
import app.util.CommonMethods
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.zenbefen.android.comp_scan.HogeCaptureActivity
import com.zenbefen.android.lib_room.database.HmasDataBase
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The scan page's album button, as a person uses it: the picture selector opens with Glide as its
 * image engine, the person picks a picture holding a QR code and taps done, and back on the scan
 * page the picture is decoded, answered and stored as a scanned code is.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumPickTest {

    @Test
    fun pickedPictureIsDecodedAsAScannedOne() {
        val app = RuntimeEnvironment.getApplication()
        installManifestProviders(app)
        // Both permissions are granted so neither the scanner nor the picker stops to ask.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        val code = QRCodeWriter().encode("album code 7", BarcodeFormat.QR_CODE, 200, 200)
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        // Set bits of the QR matrix become black pixels, and the rest become white.
        for (x in 0 until 200) for (y in 0 until 200) bitmap.setPixel(x, y, if (code[x, y]) Color.BLACK else Color.WHITE)
        val picture = File(app.filesDir, "album-qr.png")
        // PNG is lossless, so the decoded picture holds the same modules. The quality value is
        // ignored for PNG.
        picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        var answered: String? = null
        CommonMethods.scanQrCode(true) { answered = it }
        // scanQrCode started the scan page, and it is built from that intent.
        val capture = Robolectric.buildActivity(HogeCaptureActivity::class.java, shadowOf(app).nextStartedActivity).setup()

        // A moment later the person taps the album button (the selector ignores a tap within 600 ms of the device's start).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        capture.get().binding.galleryButton.performClick()
        val pickerIntent = shadowOf(app).nextStartedActivity
        assertEquals(PictureSelectorSupporterActivity::class.java.name, pickerIntent.component!!.className)
        assertSame(GlideImageLoader.getInstance(), SelectorProviders.getInstance().selectorConfig.imageEngine)
        // The scan page goes to the background, as it does under the picker. It comes back at the
        // restart below.
        capture.pause().stop()
        val picker = Robolectric.buildActivity(PictureSelectorSupporterActivity::class.java, pickerIntent).setup().get()

        // The person picks the picture and taps done; the scan page comes back and decodes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val grid = picker.supportFragmentManager.fragments.filterIsInstance<PictureCommonFragment>().first()
        grid.confirmSelect(LocalMedia.generateLocalMedia(app, picture.absolutePath), false)
        picker.findViewById<View>(com.luck.picture.lib.R.id.ps_complete_select).performClick()
        assertTrue(picker.isFinishing)
        // The scan page decodes the picked picture only once it is back in front.
        capture.restart().resume()
        idleUntil { answered != null }
        assertEquals("album code 7", answered)
        assertTrue(capture.get().isFinishing)
        val dao = HmasDataBase.getDatabase().getDao()
        // The record is written off the main thread, so the test waits for it.
        idleUntil { dao.getRecords().isNotEmpty() }
        assertEquals(listOf("album code 7"), dao.getRecords().map { it.recordContent })
    }
}
