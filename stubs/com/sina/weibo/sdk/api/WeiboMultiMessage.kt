// Stand-in for the Weibo SDK's share message (com.sina.weibo.sdk.api; the served SDK needs a native library).
package com.sina.weibo.sdk.api

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

class WeiboMultiMessage {
    @JvmField var textObject: TextObject? = null
    @JvmField var imageObject: ImageObject? = null
}

class TextObject {
    @JvmField var text: String? = null
}

class ImageObject {
    @JvmField var imageData: ByteArray? = null

    fun setImageData(bitmap: Bitmap) {
        imageData = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray()
    }
}
