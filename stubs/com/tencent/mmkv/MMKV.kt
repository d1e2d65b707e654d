// Stands in for the MMKV library (com.tencent:mmkv), whose native code cannot run on a JVM: each MMKV id is one SharedPreferences file.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun allKeys(): Array<String>? = prefs.all.keys.toTypedArray()

    fun containsKey(key: String): Boolean = prefs.contains(key)

    fun remove(key: String) {
        prefs.edit().remove(key).commit()
    }

    fun decodeInt(key: String, defaultValue: Int): Int = prefs.all[key] as? Int ?: defaultValue

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = prefs.all[key] as? Boolean ?: defaultValue

    fun decodeLong(key: String, defaultValue: Long): Long = prefs.all[key] as? Long ?: defaultValue

    fun decodeFloat(key: String, defaultValue: Float): Float = prefs.all[key] as? Float ?: defaultValue

    // Doubles are kept as the Long of their bits, since SharedPreferences has no double type.
    fun decodeDouble(key: String, defaultValue: Double): Double =
        (prefs.all[key] as? Long)?.let { Double.fromBits(it) } ?: defaultValue

    fun decodeString(key: String, defaultValue: String?): String? = prefs.all[key] as? String ?: defaultValue

    // Bytes are kept as Base64 text.
    fun decodeBytes(key: String): ByteArray? =
        (prefs.all[key] as? String)?.let { Base64.decode(it, Base64.NO_WRAP) }

    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>, defaultValue: T?): T? {
        val bytes = decodeBytes(key) ?: return defaultValue
        val parcel = Parcel.obtain()
        return try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            (tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>).createFromParcel(parcel)
        } catch (e: Exception) {
            defaultValue
        } finally {
            parcel.recycle()
        }
    }

    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    fun encode(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()

    fun encode(key: String, value: Float): Boolean = prefs.edit().putFloat(key, value).commit()

    fun encode(key: String, value: Double): Boolean = prefs.edit().putLong(key, value.toRawBits()).commit()

    fun encode(key: String, value: String): Boolean = prefs.edit().putString(key, value).commit()

    fun encode(key: String, value: ByteArray): Boolean = encode(key, Base64.encodeToString(value, Base64.NO_WRAP))

    // Parcelables are kept as the Base64 of Parcel.marshall.
    fun encode(key: String, value: Parcelable): Boolean {
        val parcel = Parcel.obtain()
        return try {
            value.writeToParcel(parcel, value.describeContents())
            encode(key, parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }

    companion object {
        const val MULTI_PROCESS_MODE = 2

        private var context: Context? = null

        fun initialize(context: Context) {
            this.context = context.applicationContext ?: context
        }

        /**
         * Both mode and cryptKey are ignored here, so nothing is encrypted, unlike MMKV, which
         * encrypts the store when given a cryptKey.
         */
        fun defaultMMKV(mode: Int = MULTI_PROCESS_MODE, cryptKey: String? = null): MMKV = mmkvWithID("mmkv.default", mode)

        fun mmkvWithID(mmapID: String, mode: Int): MMKV {
            val ctx = checkNotNull(context) { "You should Call MMKV.initialize() first." }
            // Every id opens in MODE_PRIVATE whatever the mode, unlike MMKV, where
            // MULTI_PROCESS_MODE lets several processes share one store.
            return MMKV(ctx.getSharedPreferences(mmapID, Context.MODE_PRIVATE))
        }
    }
}
