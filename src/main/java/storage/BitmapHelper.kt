package storage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

object BitmapHelper {
    /** Decodes base64 image data; null when it is not base64 or not an image. */
    fun base64ToBitmap(data: String): Bitmap? = try {
        val bytes = Base64.decode(data, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: IllegalArgumentException) {
        null
    }
}
