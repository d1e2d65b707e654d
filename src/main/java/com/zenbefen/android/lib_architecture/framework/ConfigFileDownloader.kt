package com.zenbefen.android.lib_architecture.framework

import bd.a_2
import cl.f0_2
import app.log.Logger
import tk.t_2
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * 下载配置文件
 */
internal class ConfigFileDownloader(private val directory: String, private val fileName: String) :
    a_2<f0_2, File> {
    /**
     * Writes the response body to directory/fileName and returns that file; an existing file is
     * overwritten.
     */
    override fun apply(t: f0_2): File {
        val mediaType = t.m()
        val fileDir = File(directory)
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }

        // The media type suffix is appended only when a type is present and the flag from t_2.L is
        // false, e.g. "config" becomes "config.json".
        val file =
            if (mediaType != null && !t_2.L(fileName, ".", false, 2, null)) File(
                fileDir, "$fileName.${mediaType.h()}"
            ) else File(fileDir, fileName)
        Logger.log("ConfigCenter", "download: ${file.absoluteFile}")
        // Both streams are closed by use even if copying throws, leaving a possibly partial file
        // behind.
        BufferedInputStream(t.a()).use { input ->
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
