package storage

import android.content.Context
import android.content.SharedPreferences
import config.ConfigManager

/**
 * The values the Flutter side keeps with shared_preferences: the file "FlutterSharedPreferences",
 * keys with the "flutter." prefix.
 */
object PreferenceStore {

    /**
     * Looked up on every access, so ConfigManager's context is needed only by the first call.
     */
    private val prefs: SharedPreferences
        get() = ConfigManager.getInstance().context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)

    /**
     * Keys are used as given, so callers pass them with the "flutter." prefix.
     */
    fun getString(key: String, defValue: String = ""): String = prefs.getString(key, defValue) ?: defValue

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)
}
