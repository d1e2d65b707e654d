/*
 * Starts StatService once the config center reports its main config as ready. It reads an app key
 * from the "main" config JSON along the path thirdpartySDK → HGBaiduMTJ → appKey. It sets the
 * authorized state and the key, then starts the service. If either JSON object is absent, or the
 * key is null, nothing is started.
 */
package com.zenbefen.android.comp_mtj

import android.content.Context
import com.baidu.mobstat.StatService
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.ThirdSdkConfig
import com.zenbefen.android.lib_base.base.BaseInitializer
import app.system.JsonUtils
import app.log.Logger
import org.json.JSONObject

class MtjInitializerAfterPrivacy : BaseInitializer() {

    override fun initializeInternal(context: Context) {
        super.initializeInternal(context)

        val configCenter = ConfigCenter

        // observeForever is never removed, so every later true value runs the whole setup again;
        // null and false values are ignored.
        configCenter.mainConfigReady.observeForever { state ->
            if (state != null && state) {
                // Throws if the "main" config entry is missing, since the result is force-unwrapped.
                val json = JSONObject(configCenter.configMap["main"]!!)
                if (json.has("thirdpartySDK")) {
                    val thirdPartySdk = json.getJSONObject("thirdpartySDK")
                    if (thirdPartySdk.has("HGBaiduMTJ")) {
                        val bdThirdSdk = thirdPartySdk.getJSONObject("HGBaiduMTJ")
                        val thirdPartySdkStr = bdThirdSdk.toString()
                        // Only the HGBaiduMTJ object is mapped into ThirdSdkConfig, so appKey must
                        // be a field directly inside it.
                        val thirdPartySdkConfig = JsonUtils.fromJson(thirdPartySdkStr, ThirdSdkConfig::class.java)
                        val mtjKey = thirdPartySdkConfig.appKey

                        if (mtjKey != null) {
                            // Authorization is the negation of isAppVersionChanged(): after a
                            // version change the state is set to false, otherwise true.
                            StatService.setAuthorizedState(
                                context,
                                !(configCenter.isAppVersionChanged())
                            )
                            StatService.setAppKey(mtjKey)
                            StatService.start(context)
                            Logger.info("百度统计初始化完成")
                        }

                    }
                }
            }
        }

    }

}
