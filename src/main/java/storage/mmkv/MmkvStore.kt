/*
 * Reads and writes typed values in MMKV instances opened in multi-process mode, either one per
 * repository id or a shared default one. readValue picks a decoder from the requested class and
 * reports through the task's observer, with onNext for a value and onError for null. writeValue
 * picks an encoder from the runtime type of the stored value and returns false for any other type.
 * readRequest and writeToDefault use the default instance, while writeRequest, removeKey,
 * containsKey and getAllKeys open the instance named by repositoryId.
 */
package storage.mmkv

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import request.Request
import request.Task

object MmkvStore {

    private val defaultMmkv by lazy {
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    }

    fun <R> getAllKeys(repositoryId: String): Array<String>? {
        return MMKV.mmkvWithID(repositoryId, MMKV.MULTI_PROCESS_MODE).allKeys()
    }

    fun containsKey(key: String, repositoryId: String): Boolean {
        return MMKV.mmkvWithID(repositoryId, MMKV.MULTI_PROCESS_MODE).containsKey(key)
    }

    private fun <R> readValue(mmkv: MMKV, request: Request, response: Task<R>) {
        val result: Any? = when {
            // With defValue null, each primitive branch falls back to zero or false, so a missing
            // Int key gives onNext(0). Matching is by the primitive class Int::class.java, so a
            // boxed Integer class reaches else.
            response.resultClazz == Int::class.java -> mmkv.decodeInt(
                request.key,
                (response.defValue ?: 0) as Int
            )
            response.resultClazz == Boolean::class.java -> mmkv.decodeBool(
                request.key,
                (response.defValue ?: false) as Boolean
            )
            response.resultClazz == Long::class.java -> mmkv.decodeLong(
                request.key,
                (response.defValue ?: 0L) as Long
            )
            response.resultClazz == Float::class.java -> mmkv.decodeFloat(
                request.key,
                (response.defValue ?: 0f) as Float
            )
            response.resultClazz == Double::class.java -> mmkv.decodeDouble(
                request.key,
                (response.defValue ?: 0.0) as Double
            )
            response.resultClazz == String::class.java -> mmkv.decodeString(
                request.key,
                (response.defValue ?: "") as String
            )
            response.resultClazz == ByteArray::class.java -> mmkv.decodeBytes(request.key)
            // A concrete Parcelable class, whose CREATOR decodes the stored bytes.
            Parcelable::class.java.isAssignableFrom(response.resultClazz) -> mmkv.decodeParcelable(
                request.key,
                response.resultClazz as Class<Parcelable>,
                response.defValue as Parcelable?
            )
            else -> null
        }

        // Numeric and boolean decoders always return a value, so this path comes from the string,
        // bytes and Parcelable branches or from an unmatched class.
        if (result == null) {
            response.observer.onError(Throwable("value is null"))
            return
        }

        @Suppress("unchecked_cast")
        response.observer.onNext(result as R)
    }

    private fun writeValue(mmkv: MMKV, request: Request): Boolean {
        return when (request.storeValue) {
            is Int -> mmkv.encode(request.key, request.storeValue)
            is Boolean -> mmkv.encode(request.key, request.storeValue)
            is Long -> mmkv.encode(request.key, request.storeValue)
            is Float -> mmkv.encode(request.key, request.storeValue)
            is Double -> mmkv.encode(request.key, request.storeValue)
            is String -> mmkv.encode(request.key, request.storeValue)
            is ByteArray -> mmkv.encode(request.key, request.storeValue)
            is Parcelable -> mmkv.encode(request.key, request.storeValue)
            else -> false
        }
    }

    fun writeRequest(request: Request, repositoryId: String) {
        val mmkv = MMKV.mmkvWithID(
            repositoryId,
            MMKV.MULTI_PROCESS_MODE
        )
        // The success flag from writeValue is dropped, so callers of writeRequest get no sign of
        // an unsupported value type.
        writeValue(mmkv, request)
    }

    fun removeKey(key: String, repositoryId: String) {
        MMKV.mmkvWithID(
            repositoryId,
            MMKV.MULTI_PROCESS_MODE
        ).remove(key)
    }

    /**
     * Reads only the default instance, not the per-id ones that writeRequest fills.
     */
    internal fun <R> readRequest(request: Request, response: Task<R>) {
        readValue(defaultMmkv, request, response)
    }

    internal fun writeToDefault(request: Request): Boolean {
        return writeValue(defaultMmkv, request)
    }
}
