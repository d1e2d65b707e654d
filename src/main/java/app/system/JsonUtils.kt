/*
 * Wraps one shared Gson, built with SafeTypeAdapterFactory and without HTML escaping, to convert
 * between JSON text and objects. It also adds helpers that read values by dotted key paths from
 * maps, Gson trees and org.json objects. Path lookups that miss return an empty string or null
 * instead of throwing.
 */
package app.system

import android.text.TextUtils
import app.log.Logger
import org.json.JSONObject
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object JsonUtils {
    /**
     * With the factory, a member that fails to parse reads as null instead of failing the whole
     * conversion. Characters such as < and = are written as they are.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(SafeTypeAdapterFactory())
        .disableHtmlEscaping()
        .create()

    fun <T> fromJson(json: String, clazz: Class<T>): T {
        // A String target returns the input text unchanged instead of parsing it as JSON.
        if (clazz == String::class.java) {
            return json as T
        }
        return gson.fromJson(json, clazz)
    }

    /**
     * Returns null when the key is absent.
     */
    fun <T : JsonElement> getJsonElement(jsonObject: JsonObject, key: String): T? {
        return if (jsonObject.has(key)) {
            jsonObject.get(key) as T
        } else null
    }

    /**
     * 根据key层级获取值，包含对应的类型，如map,list
     */
    fun getNestedValue(map: Map<*, *>, key: String, splitKey: String = "."): Any {
        // Walks "a.b.c" through nested maps and returns "" for a missing key. When a value is not
        // a map, the walk goes on in an empty map, so {"a":1,"b":2} with "a.b" gives "".
        var currentMap = map
        return try {
            var result: Any? = null
            key.split(splitKey).forEachIndexed { index, param ->
                val currentValue = currentMap[param]
                if (currentValue is Map<*, *>) {
                    currentMap = currentValue
                } else {
                    currentMap = emptyMap<Any, Any>()
                }
                if (index == key.split(splitKey).size - 1) result = currentValue
            }
            result ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun <T> fromJsonElement(json: JsonElement, clazz: Class<T>): T {
        return gson.fromJson(json, clazz)
    }

    /**
     * 根据key层级获取值
     */
    fun getStringFromJson(jsonStr: String, key: String): String {
        return getStringByPath(JSONObject(jsonStr), key)
    }

    /**
     * 根据key层级获取值
     */
    fun getStringByPath(jsonObject: JSONObject, key: String): String {
        // Every key part except the last must name a JSONObject, and the last value is read with
        // getString. A missing part sets current to null, so later parts are skipped and "" is
        // returned. For {"a":{"b":1}} and "a.b" the result is "1".
        var current: JSONObject? = jsonObject
        val params = key.split(".")
        try {
            params.forEachIndexed { index, param ->
                if (current != null && current!!.has(param)) {
                    if (index == params.size - 1) {
                        return current!!.getString(param) ?: ""
                    }
                    current = current!!.getJSONObject(param)
                } else {
                    current = null
                }
            }
        } catch (e: Exception) {
            Logger.d("GsonUtil", e)
        }
        return ""
    }

    fun isValidJson(jsonStr: String): Boolean {
        // Only checks for empty text and the literal "{}" or "[]"; the text is never parsed.
        return !TextUtils.isEmpty(jsonStr) && !TextUtils.equals(jsonStr, "{}") && !TextUtils.equals(jsonStr, "[]")
    }

    fun toJson(any: Any?): String = toJsonString(any)

    fun isJson(jsonStr: String): Boolean = isValidJson(jsonStr)

    /**
     * A null input gives an empty string rather than Gson's "null".
     */
    fun toJsonString(any: Any?): String {
        if (any == null) {
            return ""
        }
        return gson.toJson(any)
    }
}
