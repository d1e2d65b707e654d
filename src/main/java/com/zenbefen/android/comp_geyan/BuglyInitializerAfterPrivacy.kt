/*
 * Builds a Bugly user strategy from the app key and the main config. It then waits on
 * ConfigCenter's mainConfigReady signal to read the Bugly app id from the main config JSON and
 * start crash reporting. Because the observer captures the strategy, the device model and version
 * reflect mainJson as it stood when initializeInternal ran, not when the signal fires.
 */
package com.zenbefen.android.comp_geyan

import android.content.Context
import app.log.Logger
import app.system.JsonUtils
import app.util.AppUtils
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.ThirdSdkConfig
import com.zenbefen.android.lib_base.base.BaseApplication
import com.zenbefen.android.lib_base.base.BaseInitializer
import com.tencent.bugly.crashreport.CrashReport
import org.json.JSONObject

class BuglyInitializerAfterPrivacy : BaseInitializer(){
    override fun initializeInternal(context: Context) {
        super.initializeInternal(context)
        // 配置Bugly
        val strategy = CrashReport.UserStrategy(BaseApplication.getApplication()).apply {
            setDeviceID(AppUtils.helper.getAppKey(BaseApplication.getApplication()))
            val model = ConfigCenter.instance.mainJson
           // If mainJson or its basicInfo is null here, the model, version and package name stay
           // unset and only the device ID is applied.
           model?.basicInfo?.let {
                //设备型号
                setDeviceModel(AppUtils.helper.getModel())
                //应用版本
                setAppVersion("${it.appVersion}_${it.buildNumber}")
                //包名
                setAppPackageName(BaseApplication.getApplication().packageName)
            }
        }


        // 主配置就绪后读取 Bugly 的 appId 并初始化
        ConfigCenter.instance.mainConfigReady.observeForever {
            // The observer stays registered, so this block runs on every emission and acts only
            // when the value is true.
            if (it == true){

                // Precondition: configMap holds a "main" entry by the time the flag is true;
                // otherwise !! throws a NullPointerException.
                val jsonString = ConfigCenter.instance.configMap["main"]!!
                val jsonObject = JSONObject(jsonString)
                // Expected shape is {"thirdpartySDK": {"HGBugly": {...}}}; a missing key at either
                // level skips Bugly initialization without any log.
                if (!jsonObject.has("thirdpartySDK")){
                    return@observeForever
                }
                val thirdpartyObject = jsonObject.getJSONObject("thirdpartySDK")
                if (!thirdpartyObject.has("HGBugly")){
                    return@observeForever
                }
                val hgBugly = thirdpartyObject.getJSONObject("HGBugly").toString()
                // Only buglyAppId of the parsed config is used; a null id also skips
                // initialization.
                val config = JsonUtils.fromJson(hgBugly, ThirdSdkConfig::class.java)
                val sdkAppId = config.buglyAppId
                if (null == sdkAppId)
                    return@observeForever
                // 非调试模式初始化 Bugly 崩溃上报
                CrashReport.initCrashReport(BaseApplication.getApplication(), sdkAppId, false, strategy)
                Logger.logDebug("Bugly init end ---")
            }
        }

    }
}
