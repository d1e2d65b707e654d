/*
 * Collects statistics back-ends and forwards each report to all of them. When the main config
 * signals success, initSdks reads its thirdpartySDK object. For each recognised key, an init
 * method builds a small JSON config, creates the back-end by reflection, initializes it and
 * appends it to statisticsAccesses. Until then, report reaches nobody. Only the ShwAnalytics
 * back-end also gets user info, loaded on a background thread at once and again after each
 * configLoaded event.
 */
package app.flutter

import android.content.Context
import android.text.TextUtils
import app.log.Logger
import app.system.JsonUtils
import app.system.NetworkUtils
import app.system.SafeExecutor
import app.system.SystemUtil
import app.util.CommonMethods
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.ThirdSdkConfig
import com.zenbefen.android.statisticsbase.StatisticsAccess
import org.json.JSONObject

/**
 * The context is captured by the init observer and passed to every back-end it initializes.
 */
class StatisticsInvoker(context: Context) : statistics.StatisticsInvoker {

    private val tag = "HMASStatisticsInvoker"
    /**
     * Only the init methods fill this list and only report reads it; successfully created
     * back-ends are appended in the order sobey, tmuyun, shw, haibo.
     */
    private val statisticsAccesses = mutableListOf<StatisticsAccess>()

    companion object {
        /*MainConfig加载完成后初始化各统计SDK*/
        private fun initSdks(
            invoker: StatisticsInvoker,
            context: Context,
            isSuccess: Boolean?
        ) {
            // Only an explicit true proceeds; false or null leaves the back-ends untouched.
            if (isSuccess == true) {
                // The main config must already be in configMap once success is reported, or the !!
                // throws; JSONObject throws on text that is not a JSON object.
                val mainConfig = ConfigCenter.instance.configMap["main"]!!
                val json = JSONObject(mainConfig)
                if (json.has("thirdpartySDK")) {
                    val thirdpartySdk = json.getJSONObject("thirdpartySDK")
                    // Each key is checked separately, so any subset of the four back-ends can be
                    // enabled.
                    if (thirdpartySdk.has("hmas_sobey")) {
                        invoker.initSobeyStatistic(context, thirdpartySdk)
                    }
                    if (thirdpartySdk.has("hmas_tmuyun")) {
                        invoker.initTmuyunStatistic(context, thirdpartySdk)
                    }
                    if (thirdpartySdk.has("hmas_shw_analytics")) {
                        invoker.initShwAnalytics(context, thirdpartySdk)
                    }
                    if (thirdpartySdk.has("hmas_haibo_statistic")) {
                        invoker.initHaiboStatistic(context, thirdpartySdk)
                    }

                }


            }
        }

        // The load flag is ignored, so every configLoaded event, whether it succeeded or not,
        // restarts the user info update.
        private fun refreshUserInfo(
            statisticsInvoker: StatisticsInvoker,
            context: Context,
            statisticsAccess: StatisticsAccess,
            isConfigLoadSuccess: Boolean?
        ) {
            statisticsInvoker.startUserInfoUpdate(context, statisticsAccess)
        }

        /**
         * 判断是否登录，更新userInfo
         */
        private fun updateUserInfo(statisticsAccess: StatisticsAccess, context: Context) {
            SafeExecutor.execute {

                // Without a stored login JSON, user info becomes an object holding only
                // last_login_ip. Otherwise it is parsed from that JSON, and last_login_ip is
                // filled in when missing or empty; for example, {"last_login_ip":""} receives the
                // current IP.
                val loginInfo: String? = CommonMethods.getUserInfoJson()
                if (TextUtils.isEmpty(loginInfo)) {
                    statisticsAccess.userInfo = JSONObject()
                    statisticsAccess.getUserInfo().put("last_login_ip", NetworkUtils.getIp(context))
                } else {
                    statisticsAccess.userInfo = JSONObject(loginInfo)
                    statisticsAccess.getUserInfo()?.let { userInfo ->
                        if (userInfo.has("last_login_ip")) {
                            if (userInfo.optString("last_login_ip").isNullOrEmpty()) {
                                statisticsAccess.getUserInfo().put(
                                    "last_login_ip",
                                    NetworkUtils.getIp(context)
                                )
                            }
                        } else {

                            statisticsAccess.getUserInfo().put("last_login_ip", NetworkUtils.getIp(context))
                        }
                    }
                }
                Logger.logDebug(
                    "Kai----updateStatisticsUserInfo---------->" + statisticsAccess.getUserInfo()
                )
            }
        }
    }

    init {
        /*监听MainConfig数据加载成功事件,在事件发生后初始化SDK各参数*/
        val mainConfigRxBus =
            ConfigCenter.instance.mainConfigReady
        // The observer has no lifecycle owner, so initSdks runs for every mainConfigReady value.
        mainConfigRxBus.observeForever { isSuccess ->
            initSdks(this, context, isSuccess)
        }
    }

    /**
     * 发送内容
     * @param context 上下文
     * @param statisticsData 统计数据
     */
    override fun report(context: Context, statisticsData: String) {
        // Before any back-end exists the list is empty and the data is dropped; the context
        // parameter is not used.
        statisticsAccesses.forEach {
            it.report(statisticsData)
        }
    }

    private fun startUserInfoUpdate(
        context: Context,
        statisticsAccess: StatisticsAccess
    ) {
        // The update runs off the calling thread, so user info may be set only after initialize
        // and the first reports.
        Thread(Runnable {
            updateUserInfo(
                statisticsAccess,
                context
            )
        }).start()
    }


    private fun initSobeyStatistic(
        context: Context,
        thirdpartySDK: JSONObject?
    ) {
        if (thirdpartySDK != null) {
            if (thirdpartySDK.has("hmas_sobey")) {
                try {
                    // Fields are read through ThirdSdkConfig, and a null sobeyAreaId is sent as an
                    // empty string.
                    val sobeyConfig = thirdpartySDK.getJSONObject("hmas_sobey")
                    //先将json转成Bean，再将BEan转成json
                    val thirdSDKConfig =
                        JsonUtils.fromJson(sobeyConfig.toString(), ThirdSdkConfig::class.java)
                    Logger.logDebugTagged(tag, thirdSDKConfig.toString())
                    val sobeyJson = JSONObject()
                    sobeyJson.put("areaId", thirdSDKConfig.sobeyAreaId ?: "")
                    sobeyJson.put("appVersion", SystemUtil.getVersionName())
                    sobeyJson.put("netType", NetworkUtils.getNetType(context))

                    // Channel name and debug mode are fixed strings, not values taken from the
                    // config.
                    sobeyJson.put("channelName", "0")
                    sobeyJson.put("isDebugMode", "0")
                    // Without sobeyAppId no back-end is created even though the config object
                    // exists; the app id itself is never passed on.
                    if (thirdSDKConfig.sobeyAppId != null) {
                        // Reflection keeps this class free of a compile-time link to the
                        // component. A missing class throws into the catch below, which leaves
                        // only a log line.
                        val  newInstance = Class.forName("com.zenbefen.android.comp_sobey.SobeyStatisticsUtils").getDeclaredConstructor().newInstance()
                        val compStatisticsAccess = newInstance as StatisticsAccess
                        compStatisticsAccess.initialize(context, sobeyJson)
                        statisticsAccesses.add(compStatisticsAccess)
                        Logger.logDebugTagged(tag, "统计初始化完成")
                    }
                } catch (e: Exception) {
                    // Any failure, from the JSON lookup to initialize, is logged and only this
                    // back-end is skipped.
                    Logger.logInfoTagged(tag, e.toString())
                }
            }
        }
    }

    private fun initTmuyunStatistic(
        context: Context,
        thirdpartySDK: JSONObject?
    ) {
        if (thirdpartySDK != null) {
            if (thirdpartySDK.has("hmas_tmuyun")) {
                try {
                    val tmuyunConfig = thirdpartySDK.getJSONObject("hmas_tmuyun")
                    //先将json转成Bean，再将BEan转成json
                    val thirdSDKConfig: ThirdSdkConfig =
                        JsonUtils.fromJson(tmuyunConfig.toString(), ThirdSdkConfig::class.java)
                    // appSecret 不写入日志
                    val loggedConfig = JSONObject(tmuyunConfig.toString())
                    // appSecret is removed only from a copy used for logging; the real value still
                    // goes into tmuyunJson.
                    loggedConfig.remove("appSecret")
                    Logger.logDebugTagged(
                        tag,
                        "------------>" + loggedConfig
                    )
                    val tmuyunJson = JSONObject()
                    tmuyunJson.put("isDebugMode", "0")
                    // JSONObject.put with a null value removes the key, so a missing appId or
                    // appSecret is simply absent.
                    tmuyunJson.put("appId", thirdSDKConfig.appId)
                    tmuyunJson.put("appSecret", thirdSDKConfig.appSecret)
                    val  newInstance = Class.forName("com.zenbefen.android.comp_tmuyun.TmuyunStatisticsUtils").getDeclaredConstructor().newInstance()
                    val compStatisticsAccess = newInstance as StatisticsAccess

                    compStatisticsAccess.initialize(context, tmuyunJson)
                    statisticsAccesses.add(compStatisticsAccess)
                    Logger.logDebugTagged(tag, "天目云统计初始化完成")
                } catch (e: Exception) {
                    Logger.logInfoTagged(tag, e.toString())
                }
            }
        }
    }

    private fun initShwAnalytics(
        context: Context,
        thirdpartySDK: JSONObject?
    ) {
        if (thirdpartySDK != null) {
            if (thirdpartySDK.has("hmas_shw_analytics")) {
                try {
                    val shwConfig = thirdpartySDK.getJSONObject("hmas_shw_analytics")
                    //先将json转成Bean，再将BEan转成json
                    val thirdSDKConfig: ThirdSdkConfig =
                        JsonUtils.fromJson(shwConfig.toString(), ThirdSdkConfig::class.java)
                    Logger.logDebugTagged(
                        tag,
                        "------------>" + shwConfig
                    )
                    val shwJson = JSONObject()
                    shwJson.put("isDebugMode", "0")
                    // Only appKey and siteId are forwarded, and either one is dropped if null.
                    shwJson.put("appKey", thirdSDKConfig.appKey)
                    shwJson.put("siteId", thirdSDKConfig.siteId)
                    val  newInstance = Class.forName("com.zenbefen.android.comp_shw_analytics.ShwAnalyticsStatisticsUtils").getDeclaredConstructor().newInstance()
                    val compStatisticsAccess = newInstance as StatisticsAccess

                    compStatisticsAccess.initialize(context, shwJson)
                    statisticsAccesses.add(compStatisticsAccess)
                    Logger.logDebugTagged(tag, "ShwAnalytics统计初始化完成")

                    // User info is loaded right after initialize, then again through
                    // refreshUserInfo whenever configLoaded emits.
                    startUserInfoUpdate(context, compStatisticsAccess)
                    //配置加载后更新用户信息
                    val configLoadedFlowable =
                        ConfigCenter.instance.configLoaded
                    configLoadedFlowable.observeForever { isInitSuccess ->
                        refreshUserInfo(
                            this,
                            context,
                            compStatisticsAccess,
                            isInitSuccess
                        )
                    }
                } catch (e: Exception) {
                    Logger.logInfoTagged(tag, e.toString())
                }
            }
        }
    }

    private fun initHaiboStatistic(
        context: Context,
        thirdpartySDK: JSONObject?
    ) {
        if (thirdpartySDK != null) {
            if (thirdpartySDK.has("hmas_haibo_statistic")) {
                try {
                    val haiboConfig = thirdpartySDK.getJSONObject("hmas_haibo_statistic")
                    //先将json转成Bean，再将BEan转成json
                    val thirdSDKConfig: ThirdSdkConfig =
                        JsonUtils.fromJson(haiboConfig.toString(), ThirdSdkConfig::class.java)
                    Logger.logDebugTagged(
                        tag,
                        "------------>" + haiboConfig
                    )
                    val haiboJson = JSONObject()
                    haiboJson.put("isDebugMode", "0")
                    // Only apiAccess is taken from the haibo config.
                    haiboJson.put("apiAccess", thirdSDKConfig.apiAccess)
                    val  newInstance = Class.forName("com.zenbefen.android.comp_hmas_haibo_statistic.HmasHaiboStatisticUtils").getDeclaredConstructor().newInstance()
                    val compStatisticsAccess = newInstance as StatisticsAccess
                    compStatisticsAccess.initialize(context, haiboJson)
                    statisticsAccesses.add(compStatisticsAccess)
                    Logger.logDebugTagged(tag, "HmasHaiboStatistic统计初始化完成")
                } catch (e: Exception) {
                    Logger.logInfoTagged(tag, e.toString())
                }
            }
        }
    }
}
