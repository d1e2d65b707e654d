/*
 * Holds one launch entry that parse fills from a JSON string, copying each top-level field and
 * decoding the nested material and param objects with JsonUtils. Equality, hash code and the
 * string form all depend on id alone, so two entries with the same id count as equal even when
 * their other fields differ.
 */
package com.zenbefen.android.lib_architecture.model

import android.text.TextUtils
import app.system.JsonUtils
import org.json.JSONObject

data class Launch(
        var id: Int?
) {

    var ad_id: Int? = null
    var end_time: Any? = null
    var material: Material? = null
    var param: Param? = null
    var pos_id: Int? = null
    var start_time: Any? = null
    var brief: String = ""
    var column_prms: String = ""
    var link: String = ""
    var link_text: String = ""
    var mtype: String = ""
    var name: String = ""
    var title: String = ""
    var type: String = ""
    var url: String = ""

    fun parse(jsonStr: String?) {
        // Null or empty input leaves every field as it was. For other input, missing keys become 0
        // for the numbers and empty strings for the text, the defaults of optInt and optString,
        // and text that is not valid JSON makes the JSONObject constructor throw JSONException.
        if (!TextUtils.isEmpty(jsonStr) && jsonStr != null) {
            val dataObj = JSONObject(jsonStr)
            id = dataObj.optInt("id")
            ad_id = dataObj.optInt("ad_id")
            brief = dataObj.optString("brief")
            column_prms = dataObj.optString("column_prms")
            link = dataObj.optString("link")
            link_text = dataObj.optString("link_text")
            // These keep the raw JSON value of any type, or null when the key is absent.
            start_time = dataObj.opt("start_time")
            end_time = dataObj.opt("end_time")
            mtype = dataObj.optString("mtype")
            name = dataObj.optString("name")
            pos_id = dataObj.optInt("pos_id")
            title = dataObj.optString("title")
            type = dataObj.optString("type")
            url = dataObj.optString("url")

            val materialStr = dataObj.optString("material")
            // When JsonUtils.isJson rejects the text, material keeps its previous value.
            if (JsonUtils.isJson(materialStr)) {
                material = JsonUtils.fromJson(materialStr, Material::class.java)
            }

            val paramStr = dataObj.optString("param")
            if (JsonUtils.isJson(paramStr)) {

                param = JsonUtils.fromJson(paramStr, Param::class.java)
            }

        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Launch) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Launch(id=$id)"
    }
}
