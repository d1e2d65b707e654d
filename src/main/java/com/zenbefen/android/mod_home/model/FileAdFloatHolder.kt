/*
 * Turns the loosely typed float field of an advertisement bean into a list of AdFloat values, and
 * pairs a url with an optional file and AdFloat in a holder. The parser serializes the field back
 * to JSON and reads it as one object or as an array, so both shapes end up as a list.
 */
package com.zenbefen.android.mod_home.model

import app.log.Logger
import app.system.JsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenbefen.android.lib_architecture.model.AdFloat
import com.zenbefen.android.lib_architecture.model.AdvertisementBean
import java.io.File

class FileAdFloatHolder(
    var url: String, var file: File?,
    var adFloat: AdFloat?
) {
    companion object {
        val TILED: String
            get() = "tiled"
        val SLIDER: String
            get() = "slider"

        /**
         * A null bean, a field that is neither a map nor a list, or a parse failure each gives an
         * empty list; a map field gives a one-element list.
         */
        fun parseAdFloatList(advertisementBean: AdvertisementBean?): List<AdFloat>? {
            var adFloatList: MutableList<AdFloat> = java.util.ArrayList<AdFloat>()
            if (advertisementBean != null) {
                try {
                    val json: String = JsonUtils.toJson(advertisementBean.float)
                    Logger.logDebug("广告数据-------------->$json")
                    if (advertisementBean.float is Map<*, *>) {
                        // 是 Map 类型
                        val adFloat: AdFloat = JsonUtils.fromJson<AdFloat>(json, AdFloat::class.java)
                        adFloatList.add(adFloat)
                    } else if (advertisementBean.float is MutableList<*>) {
                        // 是数组类型
                        adFloatList = Gson().fromJson<MutableList<AdFloat>>(
                            json,
                            object : TypeToken<ArrayList<AdFloat?>?>() {
                            }.type
                        )
                    }
                } catch (e: Exception) {
                    return adFloatList
                }
            }
            return adFloatList
        }
    }
}
