/*
 * Provides static helpers for files and images on Android: downsampled image decoding, Base64 text
 * from images or files, saving bitmaps as PNG files or into the photo album, copying assets and
 * drawables to disk, unzipping archives, and turning an asset strings.xml into a JSONObject. Every
 * member lives in the companion object, and no state is kept between calls. Image paths go through
 * decodeSampledBitmap, which sizes its decode with calculateInSampleSize. copyAsset and
 * saveDrawableResource create the target directory first, and the drawable and album savers write
 * through saveBitmapAsPng. Many methods report failure through false, null or an empty string
 * rather than by throwing.
 */
package app.system

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Xml
import app.log.Logger
import com.zenbefen.android.lib_base.R
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

class BitmapUtils {

    companion object {
        /**
         * Returns the rounded ratio of the image size to the requested size, taken on the side
         * that shrinks least, or 1 when the image already fits both bounds. Only outWidth and
         * outHeight are read, so the options must come from a bounds-only decode.
         */
        fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
            // Raw height and width of image
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1

            if (height > reqHeight || width > reqWidth) {

                val halfHeight = Math.round(height.toFloat() / reqHeight.toFloat())
                val halfWidth = Math.round(width.toFloat() / reqWidth.toFloat())

                // Example with reqWidth 480 and reqHeight 800: a 1920 by 2400 image gives
                // round(2400/800)=3 and round(1920/480)=4, and the smaller value, 3, is used.
                inSampleSize = if (halfHeight < halfWidth) {
                    halfHeight
                } else {
                    halfWidth
                }
            }

            return inSampleSize
        }

        /**
         * mkdirs also creates any missing parents, and an existing directory is left as it is.
         */
        fun createDirectory(path: String) {
            val directory = File(path)
            if (!directory.exists()) {
                directory.mkdirs()
            }
        }

        /**
         * Produces Base64 PNG text from a downsampled image, or else from a video frame, found at
         * a plain path or a file URI.
         */
        fun toThumbnailBase64(path: String): String? {

            var path = path
            var thumBitmap: Bitmap? = null
            val bytes: ByteArray
            val bos = ByteArrayOutputStream()
            if (path.startsWith("file:///")) {
                // Keeps the text after "file://", with its leading "/".
                path = path.substring("file://".length)
            }
            thumBitmap = decodeSampledBitmap(path)

            // Falls back to a video frame when the path does not decode as an image. If both fail,
            // it returns null.
            if (thumBitmap == null) {
                thumBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
            }
            if (thumBitmap == null) return null
            //压缩,png 不会丢失
            thumBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, bos)
            bytes = bos.toByteArray()

            // Base64.DEFAULT wraps its output, so the returned text contains line breaks.
            return android.util.Base64.encodeToString(
                bytes,
                android.util.Base64.DEFAULT
            )
        }

        /**
         * 判断文件是否存在
         */
        fun fileExists(absolutePath: String): Boolean {
            val file = File(absolutePath)
            return file.exists()
        }

        /**
         * 缩放 bitmap
         */
        fun decodeSampledBitmap(filePath: String?): Bitmap? {

            // First decode with inJustDecodeBounds=true to check dimensions
            val options = BitmapFactory.Options()
            // This first pass fills only outWidth and outHeight and decodes no pixels, which
            // calculateInSampleSize needs before the real decode.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, options)

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, 480, 800)

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false
            // Returns null when the path is null or the file cannot be decoded, and
            // toThumbnailBase64 reads that null as "not an image".
            return BitmapFactory.decodeFile(filePath, options)
        }

        /**
         * Reads the whole file into a buffer sized to its length and returns it as Base64. A null,
         * empty or missing path, or an IOException, leaves the result as an empty string.
         */
        fun fileToBase64(filepath: String?): String? {
            var base64 = ""
            if (filepath != null && filepath.length > 0) {
                val file = File(filepath)
                if (file.exists()) {
                    var inputFile: FileInputStream? = null
                    try {
                        val buffer = ByteArray(file.length().toInt())
                        inputFile = FileInputStream(file)
                        inputFile.read(buffer)
                        base64 = android.util.Base64.encodeToString(buffer, android.util.Base64.DEFAULT)
                    } catch (e: IOException) {
                    } finally {
                        try {
                            inputFile?.close()
                        } catch (e: IOException) {
                        }
                    }

                }
            }
            return base64

        }

        /**
         * Turns assets/multilingual/<path>/strings.xml into a flat JSONObject that maps each
         * string element's name attribute to its text, so <string name="ok">OK</string> becomes
         * "ok":"OK". A later element with the same name replaces the earlier value.
         */
        @Throws(IOException::class, JSONException::class, org.xmlpull.v1.XmlPullParserException::class)
        fun loadStringsJson(context: Context, path: String = "values"): JSONObject {
            val fis = context.assets.open("multilingual/$path/strings.xml")
            val xmlPullParser = Xml.newPullParser()
            // With namespaces off, tag names come back as written and attributes are looked up
            // with a null namespace.
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            xmlPullParser.setInput(fis, null)
            var name: String? = ""

            val jsonObject = JSONObject()
            // 开始处理事件（标签），产生事件常量值
            var eventType = xmlPullParser.eventType
            var key = ""
            var value = ""
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_DOCUMENT -> {
                    }
                    XmlPullParser.START_TAG -> {
                        name = xmlPullParser.name
                        if ("string" == name) {
                            key = xmlPullParser.getAttributeValue(null, "name")
                        }
                    }
                    XmlPullParser.TEXT -> {
                        value = xmlPullParser.text
                    }
                    // Writing on the end tag pairs the key taken from the start tag with the text
                    // read since then.
                    XmlPullParser.END_TAG -> if ("string" == xmlPullParser.name) {
                        jsonObject.put(key, value)
                    }
                }
                // 继续下一个事件（标签），并产生事件常量值
                eventType = xmlPullParser.next()
            }
            return jsonObject

        }

        /**
         * Streams the asset into path/fileName in 1 KB chunks, and use closes both streams. Any
         * exception, such as a missing asset, is logged and gives false.
         */
        fun copyAsset(context: Context, assetName: String, path: String, fileName: String): Boolean {
            createDirectory(path)
            try {
                context.assets.open(assetName).use { input ->
                    FileOutputStream(path + File.separator + fileName).use { output ->
                        var readCount = 0
                        val buf = ByteArray(1024)
                        while (input.read(buf).also { readCount = it } != -1) {
                            output.write(buf, 0, readCount)
                        }
                    }
                }
                return true
            } catch (e: Exception) {
                Logger.d("FileUtil", e)
            }
            return false
        }

        /**
         * Writes the bitmap as PNG, replacing any existing content, and returns true only when
         * opening the stream and compressing did not throw.
         */
        fun saveBitmapAsPng(bitmap: Bitmap, newPath: String): Boolean {
            var result = false
            val newFile = File(newPath)
            if (!newFile.exists()) {
                newFile.createNewFile()
            }
            try {
                /*创建并写入文件*/
                val fos = FileOutputStream(newPath)

                fos.use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
                result = true
            } catch (e: Exception) {
            }

            return result
        }

        /**
         * Saves into the app's external Pictures directory under a millisecond timestamp name,
         * copies the file into the shared MediaStore images, and reports the outcome through
         * callback and an optional toast. When getExternalFilesDir returns null, nothing is
         * written and callback is never invoked.
         */
        fun saveBitmapToAlbum(
            context: Context,
            bitmap: Bitmap,
            toast: Boolean = true,
            callback: ((Boolean) -> Unit)? = null
        ) {
            val path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            if (path != null) {
                val fileName = "${System.currentTimeMillis()}.png"
                val filePath = path.absolutePath + "/" + fileName
                BitmapUtils.saveBitmapAsPng(bitmap, filePath)
                try {
                    // Only this insert decides the success flag passed to callback.
                    MediaStore.Images.Media.insertImage(context.contentResolver, filePath, fileName, null)
                    callback?.invoke(true)
                    if (toast) {
                        ToastHelper.helper.show(R.string.hmas_successfully_saved_to_album)
                    }
                } catch (e: Exception) {
                    callback?.invoke(false)
                    if (toast) {
                        ToastHelper.helper.show(R.string.hmas_save_failure)
                    }
                }
                // The scan broadcast is sent after both success and failure.
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(filePath))))
            }
        }

        /**
         * A resource id of 0 gives false and writes nothing. Otherwise the drawable must be a
         * BitmapDrawable for the cast to succeed, and its bitmap is written as PNG.
         */
        fun saveDrawableResource(context: Context, resourceId: Int, path: String, fileName: String): Boolean {
            var result = false
            createDirectory(path)
            val res = context.resources
            if (resourceId != 0) {
                val bitmap = androidx.core.content.res.ResourcesCompat.getDrawable(res, resourceId, null) as BitmapDrawable
                val bmp = bitmap.bitmap
                val cachePath = path + File.separator + fileName
                saveBitmapAsPng(bmp, cachePath)
                result = true
            }
            return result
        }

        fun saveDrawableByName(context: Context, resourceName: String, path: String, fileName: String): Boolean {
            // getIdentifier returns 0 for an unknown name, and saveDrawableResource turns that
            // into false.
            val resId = context.resources.getIdentifier(resourceName, "drawable", context.packageName)
            return saveDrawableResource(context, resId, path, fileName)
        }

        /**
         * Extracts every entry under targetDir and creates directories as needed. It returns false
         * when the archive as a whole cannot be opened or read; a failure inside one entry skips
         * only that entry and the loop moves on.
         */
        fun unzip(zipFile: String, targetDir: String): Boolean {
            val BUFF_SIZE = 1024 * 4
            val buff = ByteArray(BUFF_SIZE)
            var fis: FileInputStream? = null
            var zis: ZipInputStream? = null
            var entry: ZipEntry? = null
            var file: File? = null
            var parent: File? = null

            try {
                val dir = File(targetDir)
                if (!dir.exists()) {
                    dir.setWritable(true, false)
                    dir.mkdirs()
                }
                val destPath = File(targetDir + File.separator).canonicalPath
                // The trailing separator stops a sibling such as /data/out2 from passing the
                // prefix test for /data/out.
                val destPrefix = if (destPath.endsWith(File.separator)) destPath else destPath + File.separator
                fis = FileInputStream(zipFile)
                zis = ZipInputStream(BufferedInputStream(fis))
                while (zis.nextEntry.also { entry = it } != null) {
                    try {
                        var count = 0
                        val filename = entry!!.name
                        file = File(targetDir + File.separator + filename)
                        // Canonical paths resolve ".." segments, so an entry named ../x resolves
                        // outside destPrefix, throws, and is skipped by the catch below.
                        if (!file!!.canonicalPath.startsWith(destPrefix)) {
                            throw IOException("Entry is outside of the target dir: $filename")
                        }
                        if (entry!!.isDirectory) {
                            file!!.mkdirs()
                            continue
                        }
                        // An archive may list a file before its directory entry, so the parent is
                        // created here.
                        parent = File(file!!.parent)
                        if (!parent!!.exists()) {
                            parent.mkdirs()
                        }
                        val fos = FileOutputStream(file)
                        while (zis.read(buff, 0, BUFF_SIZE).also { count = it } != -1) {
                            fos.write(buff, 0, count)
                        }
                        fos.flush()
                        fos.close()
                    } catch (e: Exception) {
                    }

                }
                zis.close()
                return true
            } catch (e: Exception) {
                return false
            }
        }

        /**
         * Adds a separator only when the directory has no trailing slash: ("/a", "b") and ("/a/",
         * "b") both give "/a/b".
         */
        fun joinPath(absoluteDirPath: String, fileName: String): String {
            return absoluteDirPath + (if (absoluteDirPath.endsWith("/")) "" else File.separator) + fileName
        }
    }
}
