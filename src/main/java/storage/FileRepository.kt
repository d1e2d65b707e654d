package storage

import java.io.File
import request.Request
import request.Task

object FileRepository {

    /**
     * Reads the file at path request.key as text and hands it to the task's mapper; a missing file
     * or a mapper failure goes to onError.
     */
    internal fun <R> readRequest(request: Request, response: Task<R>) {
        val result = try {
            response.mapper.apply(File(request.key).readText(request.charset))
        } catch (e: Exception) {
            response.observer.onError(e)
            return
        }
        // onNext stays outside the try, so an exception thrown by the observer propagates rather
        // than becoming onError.
        response.observer.onNext(result)
    }

    /**
     * Writes storeValue to the file at path request.key: bytes as they are, anything else as its
     * text. A null storeValue or a failed write returns false.
     */
    internal fun writeToDefault(request: Request): Boolean {
        val value = request.storeValue ?: return false
        return try {
            val file = File(request.key)
            // Creates missing parent directories; if that fails, the write throws and false is
            // returned.
            file.parentFile?.mkdirs()
            if (value is ByteArray) file.writeBytes(value) else file.writeText(value.toString(), request.charset)
            true
        } catch (e: Exception) {
            false
        }
    }
}
