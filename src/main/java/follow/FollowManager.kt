package follow

import com.tencent.mmkv.MMKV
import com.zenbefen.android.lib_architecture.framework.BaseApiConfig
import org.json.JSONArray

/**
 * The subscribe states that the state-manager calls read and write: for the user whose token tail
 * is currentText, the ids subscribed to, kept in MMKV under "follow_<currentText>".
 */
internal class FollowManager private constructor() : BaseApiConfig() {

    private val ids = linkedSetOf<String>()
    /**
     * The currentText whose ids are in ids; null forces a reload from MMKV on the next read.
     */
    private var loadedFor: String? = null

    /**
     * The whole set as a JSON array string, e.g. ["a","b"].
     */
    override val configName: String
        get() = JSONArray(current()).toString()

    override fun reload() {
        loadedFor = null
        current()
    }

    /**
     * Returns 1 when subscribed and 0 otherwise.
     */
    override fun resolveIndex(id: String): Int = if (id in current()) 1 else 0

    /**
     * Type 1 adds and any other type removes; the set ignores duplicates, and the whole set is
     * written back each time.
     */
    override fun applyValue(value: String, type: Int) {
        val set = current()
        if (type == 1) set.add(value) else set.remove(value)
        MMKV.defaultMMKV().encode(key(), JSONArray(set).toString())
    }

    private fun key() = "follow_$currentText"

    private fun current(): MutableSet<String> {
        // Reloads whenever the user changes, so one user's ids never show for another.
        if (loadedFor != currentText) {
            ids.clear()
            // A missing key reads as an empty array.
            val saved = JSONArray(MMKV.defaultMMKV().decodeString(key(), "[]") ?: "[]")
            for (i in 0 until saved.length()) ids.add(saved.getString(i))
            loadedFor = currentText
        }
        return ids
    }

    companion object {
        val instance: FollowManager by lazy { FollowManager() }
    }
}
