/*
 * A Mapper that writes an HTTP response body to a file in the given directory, creating the
 * directory if needed, and returns that file.
 */
package com.zenbefen.android.lib_architecture.framework

import app.datasource.Mapper
import app.log.Logger
import okhttp3.ResponseBody
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * 下载配置文件
 */
internal class ConfigFileDownloader(private val directory: String, private val fileName: String) :
    Mapper<Any, File> {
    override fun apply(t: Any): File {
        // The input must be an okhttp3 ResponseBody; any other type fails this cast with a
        // ClassCastException.
        val mediaType = (t as ResponseBody).contentType()
        val fileDir = File(directory)
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }

        // The media type suffix is appended only when a type is present and the name has no dot,
        // e.g. "config" becomes "config.json".
        val file =
            if (mediaType != null && !fileName.contains(".")) File(
                fileDir, "$fileName.${mediaType.subtype}"
            ) else File(fileDir, fileName)
        Logger.log("ConfigCenter", "download: ${file.absoluteFile}")
        // The body is copied in 1024-byte chunks until read returns -1, and an existing file of
        // the same name is overwritten. The use blocks close both streams even when a read or
        // write throws.
        BufferedInputStream(t.byteStream()).use { input ->
            BufferedOutputStream(FileOutputStream(file)).use { output ->
                var read: Int
                val bytes = ByteArray(1024)
                while (input.read(bytes).also { read = it } != -1) {
                    output.write(bytes, 0, read)
                }
            }
        }
        return file
    }
}
