/*
 * Maps language codes such as zh_CN to Android values directory names, loads the matching string
 * JSON and applies the saved app language. loadStrings resolves the directory through
 * toValuesDirName and treats the configured default language as the plain values directory. When
 * the localized file is missing, it falls back to the no-directory load. applyLanguage reads the
 * saved code, updates the app context locale and publishes the callback result on languageChanged.
 */
package app.util

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.log.Logger
import app.system.BitmapUtils
import com.blankj.utilcode.util.LanguageUtils as UtilsLanguage
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException
import storage.PreferenceStore

class LanguageUtils {
    companion object LanguageHelper {
        /**
         * Set from the updateAppContextLanguage callback; setting a LiveData value requires the
         * main thread.
         */
        val languageChanged: MutableLiveData<Boolean> = MutableLiveData(
            false
        )


        fun toValuesDirName(languageCode: String = ""): String {
            // languageCode = "" -> values
            // languageCode = zh -> values-zh
            // languageCode = zh_sp -> values-zh-rSP

            if (languageCode.isEmpty()) {
                return "values"
            }

            // Only the first two parts count, so "pt_br_x" gives "values-pt-rBR".
            val parts: List<String> = languageCode.split("_")
            val language: String = parts[0].lowercase(Locale.ROOT)
            val region =
                if (parts.size > 1) parts[1].uppercase(Locale.ROOT) else ""
            return "values" + '-'.toString() + language + (if (region.isEmpty()) "" else "-r" + region)
        }

        @Throws(IOException::class, JSONException::class, XmlPullParserException::class)
        fun loadStrings(context: Context, languageCode: String): JSONObject {

            Logger.logWarnTagged(
                "LanguageUtils",
                "获取指定语言代号的字符串资源Map,语言代号 = " + languageCode
            )

            // When mainJson or its default sign is missing, no code matches it, and every code
            // maps to its own qualified directory.
            val mainJson = ConfigCenter.mainJson
            val defaultLanguageSign = mainJson?.multilingual?.defaultLanguageSign
            val dir: String = if (languageCode == defaultLanguageSign) {
                toValuesDirName()
            } else {
                toValuesDirName(languageCode)
            }


            Logger.logWarnTagged("LanguageUtils", "生成指定语言代号文件夹名称 = $dir")
            // Only FileNotFoundException triggers the fallback. IOException, JSONException and
            // XmlPullParserException from either load reach the caller.
            val json: JSONObject = try {
                BitmapUtils.loadStringsJson(context, dir)
            } catch (e: FileNotFoundException) {
                Logger.logInfoTagged("LanguageUtils", "找不到该资源 $dir")
                BitmapUtils.loadStringsJson(context)
            }
            Logger.logWarnTagged("LanguageUtils", "获取到的字符串数据: $json")
            return json
        }


        fun getSystemLanguage(): String {
            Logger.logWarnTagged("LanguageUtils", "获取当前系统语言:${UtilsLanguage.getSystemLanguage()}")
            // Locale.toString joins language and country with an underscore, as in "zh_CN", which
            // is the same form applyLanguage splits.
            return UtilsLanguage.getSystemLanguage().toString()
        }

        fun applyLanguage(context: Context) {
            Logger.logWarnTagged("LanguageUtils", "当前系统语言: ${UtilsLanguage.getSystemLanguage()}")
            Logger.logWarnTagged("LanguageUtils", "当前AppContext语言: ${UtilsLanguage.getAppContextLanguage()}")

            /**
             * 设置本地的语言
             */
            val languageCode = PreferenceStore.getString("flutter.hmas_savedCurrentLanguage")
            Logger.logWarnTagged("LanguageUtils", "currentSaveLanguage : ${languageCode}")
            // A code without an underscore, such as "en" or an empty string, leaves the locale
            // unchanged.
            val lanArray = languageCode.split("_")
            if (lanArray.size > 1) {
                UtilsLanguage.updateAppContextLanguage(
                    Locale(lanArray[0], lanArray[1])
                ) { languageChanged.value = it }

                // Replaces the pending activity transition with no_anim on both sides.
                if (context is Activity) {
                    context.overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
                }
            }
        }

    }
}
