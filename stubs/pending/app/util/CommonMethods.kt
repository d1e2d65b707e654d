// Temporary stand-in for the tree's app/util/CommonMethods (its three members that ConfigCenter reads), until CommonMethods compiles; delete this file then.
package app.util

import app.log.Logger
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import storage.PreferenceStore

class CommonMethods {
    companion object {

        fun resetFontScale(res: android.content.res.Resources) {
            val configuration = res.configuration
            configuration.fontScale = 1.0f
            res.updateConfiguration(configuration, res.displayMetrics)
        }

        fun getUserInfoJson(): String {
            val json = PreferenceStore.getString("flutter.hmas_userInfo")
            if (json.isEmpty()) {
                return json
            }
            val jsonObject = org.json.JSONObject(json)
            jsonObject.put("Member-User-Authorization", getToken())
            jsonObject.put("userTokenKey", getToken())
            return jsonObject.toString()
        }

        fun getToken(): String {
            return PreferenceStore.getString("flutter.hmas_token")
        }

        fun getCurrentLanguageSign(): String {
            val multilingual = ConfigCenter.mainJson?.multilingual
            val currentLanguage = PreferenceStore.getString("flutter.hmas_savedCurrentLanguage", multilingual?.defaultLanguageSign ?: "")
            Logger.logWarnTagged("CommonMethods", "获取当前语言sign : $currentLanguage")
            return multilingual?.languageList?.firstOrNull { it.sign == currentLanguage }?.commonSign ?: ""
        }
    }
}
