package ja

import android.graphics.Bitmap
import app.util.QrDecoder
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/** Reads a QR code (or other barcode) from a picture with ZXing; null when none is found. */
object ScanDecoder : QrDecoder {
    override fun decode(bitmap: Bitmap): String? {
        // One int per pixel, so a 1000x1000 picture takes 4 MB.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // Any failure, including NotFoundException when the picture holds no code, returns null.
        return try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: Exception) {
            null
        }
    }
}
