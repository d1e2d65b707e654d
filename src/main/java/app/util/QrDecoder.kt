/*
 * Contract QrUtils uses to turn a bitmap into text, or null.
 */
package app.util

import android.graphics.Bitmap

interface QrDecoder {
    fun decode(bitmap: Bitmap): String?
}
