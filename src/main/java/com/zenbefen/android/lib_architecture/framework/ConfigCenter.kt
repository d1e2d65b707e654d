/*
 * Loads, caches and refreshes the app's configuration: the main config JSON and per-page configs,
 * a dynamic config, a theme, news templates, launch and home ads, and the launcher icon alias.
 * initialize blanks stored keys when the app version has changed, then reads stored values through
 * HeaderManager.dispatch; their observers fill configMap from assets or from an unzipped folder,
 * and parseMainConfig then parses mainJson, loads the dynamic config and rebuilds pageInfos. Later
 * calls such as checkConfigUpdate and cacheLaunchAds fetch the endpoints named in mainJson.api,
 * download zips with downloadWithUrl and write the new folder paths back for the next start.
 * buildRequestHeaders turns this state into the header set registered with HeaderManager, so most
 * other members need mainJson to be parsed first.
 */
package com.zenbefen.android.lib_architecture.framework

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.zenbefen.android.lib_architecture.model.AdvertisementBean
import com.zenbefen.android.lib_architecture.model.Api
import com.zenbefen.android.lib_architecture.model.AppCheckConfigModel
import com.zenbefen.android.lib_architecture.model.Configs
import com.zenbefen.android.lib_architecture.model.DynamicConfigModel
import com.zenbefen.android.lib_architecture.model.Item
import com.zenbefen.android.lib_architecture.model.Launch
import com.zenbefen.android.lib_architecture.model.MainJsonModel
import com.zenbefen.android.lib_architecture.model.News
import com.zenbefen.android.lib_architecture.model.PageInfo
import com.zenbefen.android.lib_architecture.model.ThemeConfigModel
import com.zenbefen.android.lib_architecture.model.ThirdSdkConfig
import com.zenbefen.android.lib_architecture.model.ValidRange
import com.zenbefen.android.lib_base.base.BaseApplication
import app.datasource.DownloadObserver
import app.datasource.DataSource
import app.datasource.HeaderManager
import app.datasource.Mapper
import request.Request
import request.Task
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import location.LocationManager
import app.log.Logger
import okhttp3.ResponseBody
import org.json.JSONObject
import pay.PayManager
import app.permission.PermissionType
import account.share.AccountManager
import app.system.BitmapUtils
import app.system.JsonUtils
import app.system.SystemUtil
import app.track.RequestHeaderInfo
import navigation.PageTransition
import app.util.AppUtils
import app.util.CommonMethods
import app.util.DelayedTask
import app.util.Md5Util
import app.util.TabbarStore
import app.versioncheck.VersionChecker
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder

@SuppressLint("StaticFieldLeak")
object ConfigCenter {

    // The name callers use for this object.
    val instance: ConfigCenter get() = this

    /**
     * Becomes true once onConfigMapLoaded has filled configMap; it is private and is not read by
     * any code in this object.
     */
    private val configMapReady = MutableLiveData<Boolean>(false)
    /**
     * Holds raw JSON strings: "main" for the main config, one entry per tab sign for page configs,
     * and "hmas_theme" for the theme file text. filterTabbarItems and parseMainConfig read from
     * it.
     */
    val configMap: MutableMap<String, String> = mutableMapOf()
    /**
     * Set by readAlternateIconName or changeAppIcon; it must be set before updateAlternateIcon or
     * changeAppIcon reads it, or the lateinit read throws.
     */
    private lateinit var currentComponentName: String
    var configLoaded = MutableLiveData<Boolean>()
        private set
    /**
     * Stored as "v" plus the version; held here without that prefix (see readNewsVersion). Sent as
     * X-APP-NEWS-VERSION when not blank.
     */
    var newsVersion = ""
    /**
     * Empty or null means the configs come from assets; otherwise it is the folder that holds the
     * unzipped "configs" data.
     */
    var currentConfigPath: String? = null
    /**
     * Folder of the unzipped theme; loadThemeFile reads theme.json from it and does nothing when
     * it is empty.
     */
    var currentThemePath: String? = null
    /**
     * Set to true at the end of parseMainConfig, after mainJson, the dynamic config and pageInfos
     * are ready.
     */
    val mainConfigReady = MutableLiveData<Boolean>(false)
    /**
     * Whether a user is signed in, as the Flutter side reports on login and logout: configLoaded under
     * the name the Flutter handler writes (the web pages and the statistics SDKs read configLoaded).
     */
    val loginState get() = configLoaded
    /**
     * Cleared and rebuilt by filterTabbarItems; one entry per visible tab with page config data,
     * plus one per external-link tab.
     */
    val pageInfos = mutableListOf<PageInfo>()
    /**
     * Only parseMainConfig assigns it; every method that reads endpoints from mainJson.api does
     * nothing while it is null.
     */
    var mainJson: MainJsonModel? = null
        private set
    private val splashAd = MutableLiveData<AdvertisementBean>(null)
    /**
     * Posted by requestHomeAd from the "homeAD" endpoint's response.
     */
    val homeAd = MutableLiveData<AdvertisementBean>(null)

    /**
     * The link of the launch ad the user entered (set by LaunchAdvertisementPage).
     */
    var launchAdLink: String? = null
    /**
     * Joined from the "newsDetail" endpoint's host and path by resolveNewsDetailUrl.
     */
    var newsDetailUrl: String? = null
    var extraValue: String? = null
    /**
     * Set from the stored "dynamic_config" value or from a fresh request; its isExamining and
     * hiddenTabSign decide which tabs filterTabbarItems drops.
     */
    var dynamicConfig: DynamicConfigModel? = null
    /**
     * Only taken from the theme when the theme's type is "GRAY" (see applyTheme).
     */
    var validRange: ValidRange? = null
    /**
     * Set only while the current time lies inside the theme's start and end times; its version and
     * id go into the request headers.
     */
    var theme: ThemeConfigModel? = null
    /**
     * Each folder field caches the path its directory method built, so the directory is created at
     * most once per process unless the field is empty.
     */
    private var themeFolder: String? = null
    private var fontFolder: String? = null
    private var globalFolder: String? = null
    /**
     * Not assigned in this object; exposed through getFrameworkInfo.
     */
    var configSign: String? = null

    /**
     * Volatile so a change made on one thread is seen by initialize on another.
     */
    @Volatile
    private var initialized = false

    /**
     * Reads the "dynamicConfig" entry of mainJson.api as an Api and, when it names an endpoint,
     * requests it with the given method or GET. The response's "result" object becomes a
     * DynamicConfigModel stored by storeDynamicConfig; a response without "result" or a parse
     * failure is only logged, leaving dynamicConfig as it was.
     */
    fun requestDynamicConfig() {
        val dyApiModel = mainJson?.api
            ?.let { JsonUtils.getJsonElement<JsonObject>(it, "dynamicConfig") }
            ?.let { JsonUtils.fromJsonElement(it, Api::class.java) }
        dyApiModel?.api?.let { api ->
            val url = AppUtils.joinUrl(api.host, api.path)
            VersionChecker.requestString(url,
                api.method ?: "GET",
                emptyMap(),
                { dyString ->
                    try {
                        // JSONObject throws on text that is not a JSON object, and getJSONObject
                        // throws when "result" is not an object; the catch below logs both.
                        val dyJson = JSONObject(dyString)
                        if (dyJson.has("result")) {
                            val resultObject = dyJson.getJSONObject("result")
                            val dyConfigModel =
                                JsonUtils.fromJson(resultObject.toString(), DynamicConfigModel::class.java)
                            storeDynamicConfig(dyConfigModel)
                        } else {
                            Logger.logInfoTagged("ConfigCenter", "dynamic data error !!!")
                        }
                    } catch (e: Exception) {
                        Logger.logDebugError("ConfigCenter", e)
                    }
                },
                {
                    Logger.logInfoTagged("ConfigCenter", "dynamic update failed !!!")
                })
        }
    }

    /**
     * Same lookup as requestDynamicConfig, but the response is awaited on the calling thread, so
     * the dynamic config is in place before the caller goes on. A missing or non-object "result"
     * leaves dynamicConfig unchanged.
     */
    private fun requestDynamicConfigSync() {
        val dyApiModel = mainJson?.api
            ?.let { JsonUtils.getJsonElement<JsonObject>(it, "dynamicConfig") }
            ?.let { JsonUtils.fromJsonElement(it, Api::class.java) }
        dyApiModel?.api?.let { api ->
            val url = AppUtils.joinUrl(api.host, api.path)
            // Blocks until the response arrives; the caller here is loadDynamicConfigFromCache
            // inside runBlocking.
            val dyString = VersionChecker.requestBlocking(url, api.method ?: "GET", emptyMap())
            val dyJson = JSONObject(dyString)
            if (dyJson.has("result")) {
                dyJson.optJSONObject("result")?.let { resultObject ->
                    val dyConfigModel =
                        JsonUtils.fromJson(resultObject.toString(), DynamicConfigModel::class.java)
                    storeDynamicConfig(dyConfigModel)
                }
            } else {
                Logger.logInfoTagged("ConfigCenter", "dynamic data error !!!")
            }
        }
    }

    /**
     * Keeps the model in memory and writes its JSON under "dynamic_config", the key
     * loadDynamicConfigFromCache reads on the next start.
     */
    private fun storeDynamicConfig(dyModel: DynamicConfigModel) {
        dynamicConfig = dyModel
        Logger.logDebugTagged("ConfigCenter", "store dynamic config")
        HeaderManager.write(Request("dynamic_config", storeValue = JsonUtils.toJsonString(dyModel)))
    }

    /**
     * Uses the stored "dynamic_config" JSON when it is not empty. Otherwise it fetches
     * synchronously, but only while the "application_first_installation" flag is true (the default
     * when nothing is stored), then sets the flag to false so later starts do not block on the
     * network.
     */
    fun loadDynamicConfigFromCache() {
        Logger.logDebugTagged("ConfigCenter", "obtainDynamicConfigFromCache")
        // runBlocking keeps the caller waiting until the stored value is read and any fetch
        // finishes, so parseMainConfig can filter tabs with the result.
        runBlocking {
            val cachedConfig = HeaderManager.loadValue("dynamic_config", String::class.java, "")
            if (cachedConfig.isNotEmpty()) {
                dynamicConfig = JsonUtils.fromJson(cachedConfig, DynamicConfigModel::class.java)
            } else {
                val firstInstallation = HeaderManager.loadValue("application_first_installation", Boolean::class.java, true)
                if (firstInstallation) {
                    requestDynamicConfigSync()
                    // Written after the fetch, so the flag stays true if requestDynamicConfigSync
                    // throws.
                    markFirstInstallation()
                }
            }
        }
    }

    /**
     * Writes false under "application_first_installation"; clearLocalConfigs writes true there
     * again when the app version changes.
     */
    fun markFirstInstallation() {
        HeaderManager.write(Request("application_first_installation", storeValue = false))
    }

    /**
     * Returns the value that the observer's onNext stores during HeaderManager.dispatch. readAns
     * is returned right after dispatch, so defValue comes back unless onNext has already run by
     * then; errors are only logged.
     */
    @SuppressLint("CheckResult")
    fun <R> readCache(key: String, clazz: Class<R>, defValue: R): R {
        var readAns = defValue
        val event = Request(key)
        val task = Task(clazz, observer = object : DownloadObserver<R> {
            override fun onSubscribe() {
            }

            override fun onNext(t: R) {
                readAns = t
            }

            override fun onError(e: Throwable) {
                Logger.logDebugError("ConfigCenter", e)
            }

            override fun onComplete() {
            }
        })
        HeaderManager.dispatch(event, task)
        return readAns
    }

    @SuppressLint("CheckResult")
    fun readString(key: String): String {
        // An empty string is returned when nothing is stored, which the version checks below treat
        // as "no stored version".
        return readCache(key, String::class.java, "")
    }

    fun requestHomeAd() {
        Logger.logDebugTagged("ConfigCenter", "请求应用内广告")
        val ad = mainJson?.api
            ?.let { JsonUtils.getJsonElement<JsonObject>(it, "homeAD") }
            ?.let { JsonUtils.fromJsonElement(it, Api::class.java) }
        ad?.api?.let { api ->
            val url = AppUtils.joinUrl(api.host, api.path)
            Logger.logWarnTagged("ConfigCenter", "请求应用内广告url:-------->$url")
            if (url.startsWith("http://") || url.startsWith("https://")) {
                VersionChecker.requestString(
                    url,
                    api.method ?: "GET",
                    emptyMap(),
                    { adString ->
                        Logger.logWarnTagged("ConfigCenter", "请求应用内广告result:-------->$adString")
                        // LiveData.value may only be set on the main thread, so this relies on the
                        // success callback running there.
                        homeAd.value = JsonUtils.fromJson(adString, AdvertisementBean::class.java)
                    },
                    {
                        Logger.logInfoTagged("ConfigCenter", "home ad failed !!!")
                    })
            }
        }
    }

    /**
     * Each call dispatches a read for one stored key. The config path read goes on to load
     * configMap and parse the main config, and the theme path read loads the theme file.
     */
    private fun loadLocalCaches() {
        readNewsVersion()
        readRemoteConfigPath()
        readThemePath()
        readAlternateIconName()
    }

    /**
     * Restores the launcher alias name stored under "current_application_icon_name", falling back
     * to the default alias when nothing is stored, so changeAppIcon knows which alias is active.
     */
    @SuppressLint("CheckResult")
    private fun readAlternateIconName() {
        val event = Request("current_application_icon_name")
        val task = Task(String::class.java, observer = object : DownloadObserver<String> {
            override fun onSubscribe() {
            }

            override fun onNext(t: String) {
                currentComponentName = t
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        }, defValue = "com.zenbefen.android.mod_home.alternateIcon")
        HeaderManager.dispatch(event, task)
    }

    /**
     * Reads the stored theme folder and loads theme.json from it; a read error leaves
     * currentThemePath and theme unchanged.
     */
    @SuppressLint("CheckResult")
    private fun readThemePath() {
        val event = Request("current_theme_path")
        HeaderManager.dispatch(event,
            Task(String::class.java, observer = object : DownloadObserver<String> {
                override fun onSubscribe() {
                }

                override fun onNext(t: String) {
                    currentThemePath = t
                    // loadThemeFile reads currentThemePath, so it must be set first.
                    loadThemeFile()
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })
        )
    }

    /**
     * Chooses where configMap comes from: an empty stored path (the state after clearLocalConfigs
     * or on first start) loads the bundled assets, otherwise the folder unzipped by
     * unzipRemoteConfigs.
     */
    @SuppressLint("CheckResult")
    private fun readRemoteConfigPath() {
        val event = Request("current_config_path")
        HeaderManager.dispatch(event,
            Task(String::class.java, observer = object : DownloadObserver<String> {
                override fun onSubscribe() {
                }

                override fun onNext(t: String) {
                    currentConfigPath = t
                    if (TextUtils.isEmpty(t)) {
                        readConfigsFromAssets()
                    } else {
                        readConfigsFromCache(t)
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })
        )
    }

    /**
     * Restores newsVersion from the stored "version_news" value, dropping its first character,
     * which is the "v" prefix handleNewsUpdated writes.
     */
    @SuppressLint("CheckResult")
    private fun readNewsVersion() {
        val event = Request("version_news")
        HeaderManager.dispatch(event,
            Task(String::class.java, observer = object : DownloadObserver<String> {
                override fun onSubscribe() {
                }

                override fun onNext(t: String) {
                    // For example "v12" gives "12"; a stored "" or a lone "v" leaves newsVersion
                    // as it is.
                    if (t.length > 1) {
                        newsVersion = t.substring(1, t.length)
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })
        )
    }

    /**
     * Registers the header provider, then blanks stale stored values and starts the asynchronous
     * loads; it returns early once initialized is true.
     */
    fun initialize() {
        Logger.logDebugTagged("ConfigCenter", "initialized")
        if (initialized) return
        registerHeaderProvider()
        resetAndLoadConfigs()
    }

    /**
     * Every header request HeaderManager makes calls buildRequestHeaders anew, so token, location
     * and theme changes show up without registering again.
     */
    private fun registerHeaderProvider() {
        HeaderManager.headerProvider = object : HeaderManager.HeaderSet {
            override fun getHeaders(): Map<String, String> {
                return buildRequestHeaders()
            }
        }
    }

    /**
     * clearLocalConfigs must run before loadLocalCaches so the reads see the blanked keys, for
     * example an empty config path that sends the load to the assets.
     */
    private fun resetAndLoadConfigs() {
        clearLocalConfigs()
        loadLocalCaches()
    }

    /**
     * An empty app version code counts as unchanged, an empty stored "version_code" counts as
     * changed, and otherwise the two strings are compared as text.
     */
    fun isAppVersionChanged(): Boolean {
        val appVersion = AppUtils.getVersionCode(BaseApplication.getInstance())
        val localVersion = readString("version_code")
        if (appVersion.isEmpty()) {
            return false
        }
        if (localVersion.isEmpty()) {
            return true
        }
        return appVersion != localVersion
    }

    /**
     * Same rules as isAppVersionChanged, but the stored value is read under the string form of
     * permissionAction followed by "_version_code", so each permission type keeps its own version.
     */
    fun isPermissionVersionChanged(permissionAction: PermissionType): Boolean {
        val appVersion = AppUtils.getVersionCode(BaseApplication.getInstance())
        val localVersion = readString("${permissionAction}_version_code")
        if (appVersion.isEmpty()) {
            return false
        }
        if (localVersion.isEmpty()) {
            return true
        }
        return appVersion != localVersion
    }

    /**
     * Starts the news zip download and, without waiting for it, records the new version in memory
     * and stored as "v" plus the version; for example version "3" is stored as "v3" and read back
     * as "3" by readNewsVersion.
     */
    private fun handleNewsUpdated(newsUpdated: News) {
        downloadNews(newsUpdated.download_url)
        newsVersion = newsUpdated.version
        HeaderManager.write(Request("version_news", storeValue = "v${newsUpdated.version}"))
    }

    /**
     * Picks one entry of mainJson.alternateIcons at random and switches the launcher alias to it;
     * returns false when there is no list or when the switch throws.
     */
    fun applyRandomAlternateIcon(context: Context): Boolean {
        val icons = mainJson?.alternateIcons
        if (!icons.isNullOrEmpty()) {
            try {
                // The range 0 until size gives an index from 0 to size - 1, so with three icons it
                // is 0, 1 or 2.
                val randomIcon = icons[(0 until icons.size).random()]
                changeAppIcon(context, "com.zenbefen.android.mod_home." + randomIcon.sign)
                return true
            } catch (e: Exception) {
            }
        }
        return false
    }

    /**
     * Applies every alternate icon whose start and end times (seconds, both ends exclusive)
     * contain the current time; when several match, each switch runs in turn and the last one
     * stays. With no match it switches back to the default alias unless that is already active.
     * Nothing happens while mainJson is null.
     */
    fun updateAlternateIcon(context: Context) {
        Logger.logDebugTagged("ConfigCenter", "查看应用图标是否需要更新")
        mainJson?.let { model ->
            var ans = false
            model.alternateIcons?.forEach {
                val timestamp = System.currentTimeMillis() / 1000
                Logger.logDebugTagged(
                    "ConfigCenter",
                    "图标生效时间${it.startTime} - ${it.endTime},   当前时间$timestamp"
                )
                // startTime and endTime are strings; toLong throws on a value that is not a
                // number.
                if (timestamp > it.startTime.toLong() && timestamp < it.endTime.toLong()) {
                    ans = true
                    changeAppIcon(context, "com.zenbefen.android.mod_home." + it.sign)
                }
            }
            if (!ans && currentComponentName != "com.zenbefen.android.mod_home.alternateIcon") {
                changeAppIcon(context, "com.zenbefen.android.mod_home.alternateIcon")
            }
        }
    }

    /**
     * Does nothing when the alias is already current. Otherwise it swaps the launcher alias from
     * the current one to the new one, then records and writes the new name so later calls and the
     * next start see it.
     */
    private fun changeAppIcon(context: Context, icon: String) {
        if (currentComponentName == icon) {
            return
        }
        Logger.logDebugTagged("ConfigCenter", "更新应用图标")
        SystemUtil.setLauncherAlias(context, currentComponentName, icon)
        currentComponentName = icon
        HeaderManager.write(Request("current_application_icon_name", storeValue = icon))
    }

    /**
     * Downloads url into dir/fileName.zip and then calls onDone with that file. The Mapper writes
     * the response body to disk, and the observer passes the file on; failures are only logged, so
     * onDone never runs for a failed download.
     */
    private fun downloadWithUrl(url: String, dir: String, fileName: String, onDone: (File) -> Unit) {
        Logger.logDebugTagged("ConfigCenter", "downloadWithUrl: $url")
        // returnSource = true together with the cast in the mapper means the mapper receives the
        // raw ResponseBody; subscriberOn puts the request on the io scheduler.
        val event = Request(url, subscriberOn = Schedulers.io(), returnSource = true)
        val downloader: Mapper<Any, File> = object : Mapper<Any, File> {
            override fun apply(t: Any): File {
                val response = t as ResponseBody
                val dir = File(dir)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // The directory is created first because FileOutputStream fails when the parent
                // folder is missing.
                val zFile = File(dir, "$fileName.zip")
                BufferedInputStream(response.byteStream()).use { inputStream ->
                    BufferedOutputStream(FileOutputStream(zFile)).use { outStream ->
                        val buffer = ByteArray(1 shl 10)
                        var length: Int
                        while (inputStream.read(buffer).also { length = it } != -1) {
                            outStream.write(buffer, 0, length)
                        }
                    }
                }
                return zFile
            }
        }
        val observer = object : DownloadObserver<File> {
            override fun onSubscribe() {
                Logger.logDebugTagged("ConfigCenter", "downloadWithUrl -- onSubscribe")
            }

            override fun onNext(zipFile: File) {
                Logger.logDebugTagged("ConfigCenter", "downloadWithUrl -- onNext")
                onDone.invoke(zipFile)
            }

            override fun onError(e: Throwable) {
                Logger.logDebugTagged("ConfigCenter", "downloadWithUrl -- onError： $e")
            }

            override fun onComplete() {
                Logger.logDebugTagged("ConfigCenter", "downloadWithUrl -- onComplete")
            }
        }
        // dir and fileName are passed again as savePath and saveName on the Task, alongside the
        // mapper that already uses them.
        val task = Task(File::class.java, downloader, observer, savePath = dir, saveName = fileName)
        HeaderManager.dispatch(event, task, DataSource.Network)
    }

    /**
     * Builds the launch list from the stored "SPLASH_AD_CONTENT" JSON, whose launch field is
     * either one object or a list of objects. A launch is kept only if it has started and not
     * ended and its image file is already in the advert folder; any exception ends the scan and
     * returns what was collected so far.
     */
    fun getValidLaunches(): ArrayList<Launch> {
        val launches: ArrayList<Launch> = ArrayList()
        val adString = readString("SPLASH_AD_CONTENT")
        val ad = JsonUtils.fromJson(adString, AdvertisementBean::class.java)
        val tempLaunches: ArrayList<Launch> = ArrayList()
        try {
            if (ad.launch is Map<*, *>) {
                val launch = Launch(0)
                launch.parse(JsonUtils.toJsonString(ad.launch))
                tempLaunches.add(launch)
            } else if (ad.launch is List<*>) {
                ad.launch.forEach {
                    val launch = Launch(0)
                    launch.parse(JsonUtils.toJsonString(it))
                    tempLaunches.add(launch)
                }
            }

            // Start and end times are in seconds
            tempLaunches.forEach { launch ->
                val startTime = launch.start_time
                val endTime = launch.end_time
                // start means "not started yet": a start_time of 100 is 100000 ms and excludes the
                // launch while it is at or after the current time. An empty string or a value of
                // any other type sets no lower bound.
                val start = when (startTime) {
                    is Int -> startTime.toLong() * 1000 >= System.currentTimeMillis()
                    is String -> !TextUtils.isEmpty(startTime) && startTime.toLong() * 1000 >= System.currentTimeMillis()
                    else -> false
                }
                // expire is true once end_time in milliseconds is at or before the current time;
                // an empty string or another type sets no upper bound.
                val expire = when (endTime) {
                    is Int -> endTime.toLong() * 1000 <= System.currentTimeMillis()
                    is String -> !TextUtils.isEmpty(endTime) && endTime.toLong() * 1000 <= System.currentTimeMillis()
                    else -> false
                }
                if (start || expire) {
                    return@forEach
                }
                // Only launches whose image cacheLaunchAds has already downloaded are returned, so
                // a launch whose download has not finished is skipped.
                launch.url?.let { url ->
                    if (url.isNotEmpty()) {
                        val filePath = BitmapUtils.joinPath(advertDirectory(), buildLocalFileName(url))
                        if (BitmapUtils.fileExists(filePath)) {
                            launches.add(launch)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return launches
    }

    fun buildLocalFileName(fileUrl: String): String {
        val pointIndex = fileUrl.lastIndexOf(".")
        val urlMD5 = Md5Util.md5(fileUrl)
        val suffix = if (pointIndex > fileUrl.lastIndexOf("/")) fileUrl.substring(pointIndex) else ""
        return urlMD5 + suffix
    }

    /**
     * Sets theme only while the current time in seconds lies strictly between the model's start
     * and end times; outside that window the previous theme is kept.
     */
    private fun applyTheme(model: ThemeConfigModel?) {
        model?.let {
            val timestamp = System.currentTimeMillis() / 1000
            if (timestamp > it.startTime && timestamp < it.endTime) {
                theme = model
                if (theme?.type == "GRAY") {
                    validRange = theme!!.validRange
                }
            }
        }
    }

    /** Rebuilds pageInfos from the current app style's tab bar (HomeFragment on "changeAppStyle"). */
    fun reloadConfig() = filterTabbarItems()

    /** A double tap with doubleTap "hmasGoTopRefresh": the tab pages are Flutter pages, which get it
     *  as hmasBottomTabDoubleClick; the tree holds no native page that scrolls. */
    fun scrollToTopAndRefresh() {}

    /**
     * Rebuilds pageInfos from the tab bar. Tabs closed during an audit or listed in hiddenTabSign
     * are removed from the tab bar's items, and every other tab becomes a PageInfo if configMap
     * has config data under its sign. It returns right after clearing pageInfos when there is no
     * tab bar.
     */
    private fun filterTabbarItems() {
        pageInfos.clear()
        val delete: MutableList<Item> = mutableListOf()

        val tabbar = TabbarStore.getTabbar() ?: return
        tabbar.items.forEach { item ->
            if (dynamicConfig?.isExamining == 1 && item.closeInAudit == 1) {
                delete.add(item)
            } else {
                val hiddenTabSign = dynamicConfig?.hiddenTabSign ?: ""
                var isExisted = false

                // hiddenTabSign is a comma-separated list: with "news,video" a tab whose sign is
                // "video" is hidden, and with "news" only the sign "news" matches.
                if (hiddenTabSign.isNotEmpty()) {
                    isExisted = if (hiddenTabSign.contains(",")) {
                        hiddenTabSign.split(",").contains(item.sign)
                    } else {
                        hiddenTabSign == item.sign
                    }
                }

                if (isExisted) {
                    delete.add(item)
                } else {
                    //遍历所有页面是否有数据，有的话将改信息添加到页面信息中
                    configMap[item.sign]?.let { pageJson ->
                        val pageName = JSONObject(pageJson).getString("pageName")
                        val pageInfo = PageInfo(pageName, sign = item.sign, pageParam = item.otherParamets)
                        val pageTransition = item.pageTransition
                        if (pageTransition != null) {
                            Logger.logDebugTagged("ConfigCenter", "pageTransition: $pageTransition")
                            // The transition is matched by enum name; an unknown name falls back
                            // to push, and a missing one leaves PageInfo's own default.
                            pageInfo.pageTransition = PageTransition.values().firstOrNull { it.name == pageTransition } ?: PageTransition.push
                        }
                        Logger.logDebugTagged(
                            "ConfigCenter", "dynamicConfig?.isExamining: ${dynamicConfig?.isExamining}, item.closeInAudit: ${item.closeInAudit}"
                        )
                        pageInfos.add(pageInfo)
                    }
                    //sign为空查看是不是外链地址
                    if (item.sign.isNullOrEmpty() && !item.outlink.isNullOrEmpty()) {
                        pageInfos.add(PageInfo(pageName = "", sign = "", outlink = item.outlink, pageTransition = PageTransition.none))
                    }
                }
            }

        }

        // Removal waits until after the loop because removing from tabbar.items while forEach is
        // iterating over it would throw ConcurrentModificationException.
        delete.forEach {
            (tabbar.items as MutableList).remove(it)
        }
    }

    /**
     * Asks the "init" endpoint whether news, configs or theme have newer versions, and acts only
     * when error_code is 200. Each update only downloads and records a new folder path, so this
     * session keeps the config and theme it has; readRemoteConfigPath and readThemePath pick up
     * the new folders on the next initialize.
     */
    fun checkConfigUpdate() {
        Logger.logDebugTagged("ConfigCenter", "开始检查配置更新---- start ------ ")
        val initApiModel = mainJson?.api
            ?.let { JsonUtils.getJsonElement<JsonObject>(it, "init") }
            ?.let { JsonUtils.fromJsonElement(it, Api::class.java) }
        initApiModel?.api?.let { api ->
            val url = AppUtils.joinUrl(api.host, api.path)
            Logger.logDebugTagged("ConfigCenter", "请求接口")
            VersionChecker.requestTyped(url,
                api.method ?: "GET",
                emptyMap(),
                AppCheckConfigModel::class.java,
                { result ->
                    if (result.error_code == 200) {
                        // The three sections are checked one after another, and any of them can
                        // trigger a download.
                        val news = result.result.news
                        if (news.is_update == 1) {
                            Logger.logDebugTagged("ConfigCenter", "更新正文模版")
                            handleNewsUpdated(news)
                        }
                        val configs = result.result.configs
                        if (configs.is_update == 1) {
                            Logger.logDebugTagged("ConfigCenter", "更新配置资源")
                            onConfigsUpdated(configs)
                        }
                        val theme = result.result.theme
                        // A theme that is both updated and enabled is downloaded; a disabled theme
                        // blanks the stored theme path, so the next start loads no theme at all.
                        if (theme.is_update == 1 && theme.enable == 1) {
                            Logger.logDebugTagged("ConfigCenter", "更新主题配置")
                            downloadTheme(theme.download_url)
                        } else if (theme.enable == 0) {
                            clearThemePath()
                        }
                    }
                },
                {
                    Logger.logInfoTagged("ConfigCenter", "check config failed !!! ${it.message}")
                })
        }
        Logger.logDebugTagged("ConfigCenter", "开始检查配置更新---- end ------ ")
    }

    /**
     * Fetches the "advert" endpoint, downloads the image of each new launch, and deletes the
     * cached images of old launches that are no longer served. The new ad JSON is written under
     * "SPLASH_AD_CONTENT" even when the launch parsing throws, which getValidLaunches and the next
     * run of this method then read.
     */
    fun cacheLaunchAds() {
        Logger.logDebugTagged("ConfigCenter", "请求缓存启动广告")
        val advertApiModel = mainJson?.api
            ?.let { JsonUtils.getJsonElement<JsonObject>(it, "advert") }
            ?.let { JsonUtils.fromJsonElement(it, Api::class.java) }
        advertApiModel?.api?.let { api ->
            VersionChecker.requestString(AppUtils.joinUrl(api.host, api.path),
                api.method ?: "GET",
                emptyMap(),
                { adString ->
                    val adModelNew = JsonUtils.fromJson(adString, AdvertisementBean::class.java)
                    // launch is either a single object (Map) or a list of objects; any other shape
                    // yields no launches.
                    val newAdObj: Any? = adModelNew?.launch
                    // The previous ad is read before the new one is written, so it can be compared
                    // with the new launches below.
                    val adModelOld = JsonUtils.fromJson(readString("SPLASH_AD_CONTENT"), AdvertisementBean::class.java)
                    val parentDir = advertDirectory()
                    val newLaunches = arrayListOf<Launch>()
                    try {
                        if (newAdObj is Map<*, *>) {
                            val launch = Launch(0)
                            launch.parse(JsonUtils.toJsonString(newAdObj))
                            newLaunches.add(launch)
                        } else if (newAdObj is List<*>) {
                            newAdObj.forEach {
                                val launch = Launch(0)
                                launch.parse(JsonUtils.toJsonString(it))
                                newLaunches.add(launch)
                            }
                        }
                        // Each download is skipped when the file already exists, so launches that
                        // are served again are not fetched twice.
                        newLaunches.forEach {
                            downloadLaunchImage(it, parentDir)
                        }
                        val oldLaunches = arrayListOf<Launch>()
                        if (adModelOld.launch is Map<*, *>) {
                            val launch = Launch(0)
                            launch.parse(JsonUtils.toJsonString(adModelOld.launch))
                            oldLaunches.add(launch)
                        } else if (adModelOld.launch is List<*>) {
                            adModelOld.launch.forEach {
                                val launch = Launch(0)
                                launch.parse(JsonUtils.toJsonString(it))
                                oldLaunches.add(launch)
                            }
                        }

                        // Cached images of launches no longer served are deleted after a delay
                        if (oldLaunches.isNotEmpty() && isLaunchListChanged(newLaunches, oldLaunches)) {
                            oldLaunches.forEach { oldLaunch ->
                                oldLaunch.url?.takeIf { url -> url.isNotEmpty() }?.let {
                                    // An old launch counts as expired only when no new launch has
                                    // the same URL, so images still in use are kept even if other
                                    // fields changed.
                                    val expired = newLaunches.none { newLaunch -> newLaunch.url == oldLaunch.url }
                                    if (expired) {
                                        val path = BitmapUtils.joinPath(parentDir, buildLocalFileName(it))
                                        if (BitmapUtils.fileExists(path)) {
                                            DelayedTask().schedule({
                                                AppUtils.deleteRecursively(File(path))
                                                Logger.logDebugTagged("ConfigCenter", "删除广告文件缓存 $path")
                                            }, 5000L, observeOn = Schedulers.io())
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // Written after the comparison; writing it first would make the old ad read
                    // above match the new one.
                    HeaderManager.write(Request("SPLASH_AD_CONTENT", storeValue = JsonUtils.toJsonString(adModelNew)))
                },
                {
                    Logger.logInfoTagged("ConfigCenter", "launcher ad failed !!! ${it.message}")
                }
            )
        }
    }

    /**
     * Treats the lists as changed when their sizes differ or any element at the same index differs
     * by equals. Order counts: [A, B] against [B, A] is a change, and two null lists are not.
     */
    private fun isLaunchListChanged(newLaunchList: List<Launch>?, oldLaunchList: List<Launch>?): Boolean {
        if (newLaunchList?.size != oldLaunchList?.size) {
            return true
        }
        newLaunchList?.forEachIndexed { index, launch ->
            if (launch != oldLaunchList?.get(index)) {
                return true
            }
        }
        return false
    }

    /**
     * An empty theme path makes loadThemeFile skip loading on the next start.
     */
    private fun clearThemePath() {
        HeaderManager.write(Request("current_theme_path", storeValue = ""))
    }

    /**
     * Downloads a launch image into parent under the name buildLocalFileName gives its URL, unless
     * that file is already there; a launch with a null url is ignored.
     */
    private fun downloadLaunchImage(launch: Launch, parent: String) {
        launch.url?.let {
            val fileName = buildLocalFileName(it)
            if (BitmapUtils.fileExists(BitmapUtils.joinPath(parent, fileName))) {
                Logger.logDebugTagged("ConfigCenter", "已存在 fileName = $fileName")
                return
            }
            Logger.logDebugTagged("ConfigCenter", "下载 fileName = ${BitmapUtils.joinPath(parent, fileName)}")
            val downloader: Mapper<Any, File> = ConfigFileDownloader(parent, fileName)
            val observer = object : DownloadObserver<File> {
                override fun onSubscribe() {
                    Logger.logDebugTagged("ConfigCenter", "downloadWithUrl -- onSubscribe")
                }

                override fun onNext(zipFile: File) {
                    Logger.logDebugTagged("ConfigCenter", "downloadWithUrl -- onNext")
                    Logger.logDebugTagged("ConfigCenter", "广告下载成功 url = $it")
                }

                override fun onError(e: Throwable) {
                    Logger.logDebugTagged("ConfigCenter", "downloadWithUrl -- onError： $e")
                    Logger.logDebugTagged("ConfigCenter", "广告下载成功 url = $it")
                }

                override fun onComplete() {
                    Logger.logDebugTagged("ConfigCenter", "downloadWithUrl -- onComplete")
                }
            }
            val task = Task(File::class.java, downloader, observer, savePath = parent, saveName = fileName)
            // The image URL itself is the request key, and returnSource passes the raw response on
            // to ConfigFileDownloader.
            HeaderManager.dispatch(
                Request(it, returnSource = true), task, DataSource.Network
            )
        }
    }

    /**
     * Returns filesDir/advert and creates the folder if it is missing; unlike the cached directory
     * methods, the path is rebuilt on every call.
     */
    fun advertDirectory(): String {
        val directory = BaseApplication.getInstance().filesDir.absolutePath + File.separator + "advert"
        val file = File(directory)
        if (!file.exists()) {
            file.mkdirs()
        }
        return directory
    }

    /**
     * Starts the config zip download and records the new version under "version_config" without
     * waiting for the download.
     */
    private fun onConfigsUpdated(configs: Configs) {
        downloadRemoteConfigs(configs.config_url)
        HeaderManager.write(Request("version_config", storeValue = configs.version))
    }

    /**
     * Builds the headers attached to requests from the token, the signed-in user JSON, device
     * data, the main config's basic info, the theme and the location. The final filter drops every
     * blank value, so for example a signed-out user with no token sends no
     * Member-User-Authorization header at all.
     */
    fun buildRequestHeaders(): Map<String, String> = mutableMapOf<String, String>().apply {
        val timestamp = System.currentTimeMillis().toString()
        this["Member-User-Authorization"] = CommonMethods.getToken() ?: ""

        val userInfo = CommonMethods.getUserInfoJson()
        // The member id and URL-encoded nickname are added only when the stored user JSON is not
        // empty; a missing field gives an empty value, which the filter then drops.
        if (userInfo?.isNotEmpty() == true) {
            JSONObject(userInfo).run {
                this@apply["X-MEMBER-ID"] = if (has("id")) getString("id") else ""
                this@apply["X-MEMBER-NAME"] =
                    if (has("member_nickname") && getString("member_nickname").isNotEmpty())
                        URLEncoder.encode(getString("member_nickname"), "UTF-8") ?: ""
                    else
                        ""
            }
        }
        this["X-LANGUAGE"] = CommonMethods.getCurrentLanguageSign()
        this["X-PHONE-MODELS"] = AppUtils.getModel()
        this["X-DEVICE-VERSION"] = AppUtils.getOsVersion()
        this["X-APP-STYLE"] = TabbarStore.getAppStyle()
        this["X-DEVICE-ID"] = AppUtils.getAppKey(BaseApplication.getInstance())
        // The app id, signature, timestamp and version headers are all skipped while mainJson has
        // no basicInfo.
        mainJson?.basicInfo?.let { model ->
            this["X-APP-ID"] = model.appId
            this["X-COMPANY-ID"] = model.companyId.toString()
            this["X-APP-VERSION"] = AppUtils.getVersionName(BaseApplication.getInstance()) ?: ""
            this["X-APP-CONFIG-VERSION"] = model.configVersion
            this["X-APP-BUILDTYPE"] = model.buildType
            this["X-DEVICE-TYPE"] = "android"
            this["X-APP-VERSIONCODE"] = AppUtils.getVersionCode(BaseApplication.getInstance())
            this["X-API-TIMESTAMP"] = timestamp
            this["User-Agent"] = RequestHeaderInfo.userAgent
            // The signature is the MD5 of appId, appSecret and the same millisecond timestamp sent
            // in X-API-TIMESTAMP, so both headers must come from one timestamp value.
            this["X-API-SIGNATURE"] = Md5Util.md5(model.appId + model.appSecret + timestamp)
            // Prefers the news version downloaded at runtime and falls back to the version in the
            // main config while none is known.
            this["X-APP-NEWS-VERSION"] = newsVersion.takeUnless { it.isBlank() } ?: model.newsInfoVersion
        }

        RequestHeaderInfo.referer.takeUnless { it.isBlank() }?.let {
            this["referer"] = it
        }

        theme?.let {
            this["X-APP-THEME-VERSION"] = "${it.version}"
            this["X-APP-THEME-ID"] = "${it.id}"
        }

        // Province and district names are URL-encoded and only sent when location info with an
        // address exists.
        LocationManager.getLocationInfo()?.getAddress()?.let { loc ->
            this["X-PROVINCE-NAME"] = loc.getProvinceName().takeUnless { it.isNullOrEmpty() }?.let {
                URLEncoder.encode(loc.getProvinceName(), "UTF-8") ?: ""
            } ?: ""
            this["X-DISTRICT-NAME"] = loc.getDistrictName().takeUnless { it.isNullOrEmpty() }?.let {
                URLEncoder.encode(loc.getDistrictName(), "UTF-8") ?: ""
            } ?: ""
        }

        this["X-CHANNEL-ID"] = "hmas"
    }.filter { it.value.isNotBlank() }

    /**
     * Returns filesDir/RemoteConfigs, creating it on the first call and caching the path in
     * remoteConfigsFolder.
     */
    private fun remoteConfigsDirectory(): String {
        return if (!TextUtils.isEmpty(remoteConfigsFolder)) {
            remoteConfigsFolder!!
        } else {
            val parent = BaseApplication.getInstance().filesDir.absolutePath + File.separator + "RemoteConfigs"
            val file = File(parent)
            if (!file.exists()) {
                file.mkdirs()
            }
            remoteConfigsFolder = parent
            remoteConfigsFolder!!
        }
    }

    /**
     * Declared below its use in remoteConfigsDirectory, which is allowed for object properties; it
     * starts as null until that method runs.
     */
    private var remoteConfigsFolder: String? = null

    /**
     * Returns filesDir/theme, creating it on the first call and caching the path in themeFolder.
     */
    fun themeDirectory(): String {
        return if (!TextUtils.isEmpty(themeFolder)) {
            themeFolder!!
        } else {
            val parent = BaseApplication.getInstance().filesDir.absolutePath + File.separator + "theme"
            val file = File(parent)
            if (!file.exists()) {
                file.mkdirs()
            }
            themeFolder = parent
            themeFolder!!
        }
    }

    /**
     * Returns a fresh map with the current values; later changes to the fields do not change it.
     */
    fun getFrameworkInfo(): Map<String, Any?> = mapOf("configSign" to configSign, "newsVersion" to newsVersion, "currentConfigPath" to currentConfigPath, "currentThemePath" to currentThemePath)

    /**
     * Builds the path only; unlike the other directory methods it does not create the folder.
     */
    fun getImageSavePath(): String = BaseApplication.getInstance().filesDir.absolutePath + File.separator + "image"

    /**
     * Returns filesDir/font, creating it on the first call and caching the path in fontFolder.
     */
    fun fontDirectory(): String {
        return if (!TextUtils.isEmpty(fontFolder)) {
            fontFolder!!
        } else {
            val parent = BaseApplication.getInstance().filesDir.absolutePath + File.separator + "font"
            val file = File(parent)
            if (!file.exists()) {
                file.mkdirs()
            }
            fontFolder = parent
            fontFolder!!
        }
    }

    /**
     * Returns filesDir/global, creating it on the first call and caching the path in globalFolder.
     */
    fun globalDirectory(): String {
        return if (!TextUtils.isEmpty(globalFolder)) {
            globalFolder!!
        } else {
            val parent = BaseApplication.getInstance().filesDir.absolutePath + File.separator + "global"
            val file = File(parent)
            if (!file.exists()) {
                file.mkdirs()
            }
            globalFolder = parent
            globalFolder!!
        }
    }

    /** After the cache folders are deleted, Glide's memory cache still holds the images it read from them. */
    fun onCacheCleared() {
        Glide.get(BaseApplication.getInstance()).clearMemory()
    }

    /**
     * Runs only when the app version differs from the stored one. It blanks the stored config,
     * news and dynamic-config keys, resets the first-installation flag so
     * loadDynamicConfigFromCache fetches again, and deletes the global folder.
     */
    private fun clearLocalConfigs() {
        Logger.logDebugTagged("ConfigCenter", "clearLocalConfigs")
        if (isAppVersionChanged()) {
            Logger.logDebugTagged("ConfigCenter", "清空本地配置")
            HeaderManager.write(Request("version_config", storeValue = ""))
            // An empty config path makes readRemoteConfigPath load the bundled assets instead of a
            // folder from an older version.
            HeaderManager.write(Request("current_config_path", storeValue = ""))
            // Reset in memory as well, since readNewsVersion keeps the old value when the stored
            // one is empty.
            newsVersion = ""
            HeaderManager.write(Request("version_news", storeValue = ""))
            HeaderManager.write(Request("current_news_path", storeValue = ""))
            HeaderManager.write(Request("dynamic_config", storeValue = ""))
            HeaderManager.write(Request("application_first_installation", storeValue = true))
            // Glide clears its memory cache on the main thread and its disk cache off it.
            Glide.get(BaseApplication.getInstance()).clearMemory()
            // A delay of 0 on the io scheduler keeps the recursive delete and Glide's disk-cache
            // clear off the calling thread.
            DelayedTask().schedule({
                AppUtils.deleteRecursively(File(globalDirectory()))
                Glide.get(BaseApplication.getInstance()).clearDiskCache()
            }, 0L, observeOn = Schedulers.io())
        }
    }

    /**
     * Each download gets a folder named after the current milliseconds, so a new config set never
     * overwrites the folder the running session may still be reading.
     */
    private fun downloadRemoteConfigs(url: String) {
        val dir = remoteConfigsDirectory()
        val fileName = System.currentTimeMillis().toString()
        downloadWithUrl(url, dir, fileName) { zipFile ->
            unzipRemoteConfigs(
                zipFile.absolutePath,
                dir,
                fileName
            )
        }
    }

    /**
     * Loads the config map from path/configs as a file source; a failure is only logged and leaves
     * configMap and mainJson unset.
     */
    @SuppressLint("CheckResult")
    private fun readConfigsFromCache(path: String) {
        Logger.logDebugTagged("ConfigCenter", "从缓存读取配置文件信息： $path")
        val event = Request("$path${File.separator}configs")
        val observer = object : DownloadObserver<MutableMap<String, String>> {
            override fun onSubscribe() {
            }

            override fun onNext(t: MutableMap<String, String>) {
                Logger.logDebugTagged("ConfigCenter", "从缓存读取配置文件信息 ---- 成功")
                onConfigMapLoaded(t)
            }

            override fun onError(e: Throwable) {
                Logger.logDebugError("ConfigCenter", e)
            }

            override fun onComplete() {
            }
        }
        // configMap.javaClass is used as the type token for the map this read produces.
        val task = Task(configMap.javaClass, observer = observer)
        HeaderManager.dispatch(event, task, DataSource.File)
    }

    /**
     * Replaces configMap's contents in place rather than assigning a new map, since configMap is a
     * val other code holds; then marks it ready and parses the main config.
     */
    private fun onConfigMapLoaded(map: Map<String, String>) {
        configMap.clear()
        configMap.putAll(map)
        configMapReady.value = true
        parseMainConfig()
    }

    /**
     * Loads the bundled config map from the assets under the key "configs"; used when no
     * downloaded config folder is stored.
     */
    @SuppressLint("CheckResult")
    private fun readConfigsFromAssets() {
        Logger.logDebugTagged("ConfigCenter", "readConfigsFromAssets")
        val event = Request("configs")
        val task = Task(configMap.javaClass, observer = object : DownloadObserver<MutableMap<String, String>> {

            override fun onSubscribe() {
            }

            override fun onNext(t: MutableMap<String, String>) {
                Logger.logDebugTagged("ConfigCenter", "onNext")
                onConfigMapLoaded(t)
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                Logger.logDebugError("ConfigCenter", e)
            }
        })
        HeaderManager.dispatch(event, task, DataSource.Assets)
    }

    /**
     * Parses configMap["main"] into mainJson and passes each third-party SDK block found under
     * "thirdpartySDK" to AccountManager or PayManager. It then loads the dynamic config, rebuilds
     * the tabs, marks the main config ready and applies the custom headers and news URL. It throws
     * when "main" is missing or is not valid JSON.
     */
    private fun parseMainConfig() {
        val mainConfig = configMap["main"]
        Logger.logDebugTagged("ConfigCenter", "解析主配置----start------")
        // The !! throws a NullPointerException when the map has no "main" entry.
        val jsonModel = JsonUtils.fromJson(mainConfig!!, MainJsonModel::class.java)
        Logger.logDebugTagged("ConfigCenter", "解析结果$jsonModel")
        Logger.logDebugTagged("ConfigCenter", "解析主配置----end------")
        mainJson = jsonModel
        // The main JSON is parsed a second time as a JSONObject to reach the SDK blocks directly
        // by key.
        val jsonObject = JSONObject(mainConfig)
        if (jsonObject.has("thirdpartySDK")) {
            val thirdSdkJSONObject = jsonObject.getJSONObject("thirdpartySDK")
            if (thirdSdkJSONObject.has("HGQQSDK")) {
                val qqSdkJSONObject = thirdSdkJSONObject.getJSONObject("HGQQSDK")
                val qqSdkString = qqSdkJSONObject.toString()
                val qqSdkModel: ThirdSdkConfig = JsonUtils.fromJson(qqSdkString, ThirdSdkConfig::class.java)
                // These blocks save their parameters only when appId (or appKey for the block
                // below) is present; an SDK block without it is skipped.
                qqSdkModel.appId?.let {
                    val map = linkedMapOf(Pair("appId", it))
                    AccountManager.saveParams("QQ", map)
                }
            }
            if (thirdSdkJSONObject.has("HGWeChat")) {
                val wechatJSONObject = thirdSdkJSONObject.getJSONObject("HGWeChat")
                val wechatJSONString = wechatJSONObject.toString()
                val wechatModel: ThirdSdkConfig = JsonUtils.fromJson(wechatJSONString, ThirdSdkConfig::class.java)
                wechatModel.appId?.let {
                    val map = linkedMapOf(Pair("appId", it))
                    map["appSecret"] = wechatModel.appSecret ?: ""
                    AccountManager.saveParams("WeChat", map)
                }
            }
            if (thirdSdkJSONObject.has("HGWeChatPay")) {
                val wechatPayJSONObject = thirdSdkJSONObject.getJSONObject("HGWeChatPay")
                val wechatPayJSONString = wechatPayJSONObject.toString()
                val wechatPayModel: ThirdSdkConfig = JsonUtils.fromJson(wechatPayJSONString, ThirdSdkConfig::class.java)
                wechatPayModel.appId?.let {
                    val map = linkedMapOf(Pair("appId", it))
                    map["appSecret"] = wechatPayModel.appSecret ?: ""
                    AccountManager.saveParams("WeChatPay", map)
                    PayManager.cacheParams("WeChatPay", map)
                }
            }
            if (thirdSdkJSONObject.has("HGWeiBoSDK")) {
                val weiboSdkJSONObject = thirdSdkJSONObject.getJSONObject("HGWeiBoSDK")
                val weiboSdkJSONString = weiboSdkJSONObject.toString()
                val weiboSdkModel: ThirdSdkConfig = JsonUtils.fromJson(weiboSdkJSONString, ThirdSdkConfig::class.java)
                weiboSdkModel.appKey?.let {
                    val map = linkedMapOf(Pair("appKey", it))
                    map["redirectUrl"] = weiboSdkModel.redirectUrl ?: ""
                    AccountManager.saveParams("weibo", map)
                }
            }
            // Unlike the blocks above, this block and the next save their parameters even when the
            // ids are missing, with empty strings in their place.
            if (thirdSdkJSONObject.has("HGGeYan")) {
                val geyanJSONObject = thirdSdkJSONObject.getJSONObject("HGGeYan")
                val geyanJSONString = geyanJSONObject.toString()
                val geyanModel: ThirdSdkConfig = JsonUtils.fromJson(geyanJSONString, ThirdSdkConfig::class.java)
                val map = linkedMapOf(Pair("appId", geyanModel.appId ?: ""))
                map["appKey"] = geyanModel.appKey ?: ""
                map["redirectUrl"] = geyanModel.redirectUrl ?: ""
                AccountManager.saveParams("Geyan", map)
            }
            if (thirdSdkJSONObject.has("HGUnifyPay")) {
                val unifyPayJSONObject = thirdSdkJSONObject.getJSONObject("HGUnifyPay")
                val unifyPayJSONString = unifyPayJSONObject.toString()
                val unifyPayModel: ThirdSdkConfig = JsonUtils.fromJson(unifyPayJSONString, ThirdSdkConfig::class.java)
                val map = linkedMapOf(Pair("appId", unifyPayModel.appId ?: ""))
                map["appSecret"] = unifyPayModel.appSecret ?: ""
                PayManager.cacheParams("unify", map)
            }
        }
        // Must come before filterTabbarItems, which reads dynamicConfig to decide which tabs to
        // hide; this call may block on a network request.
        loadDynamicConfigFromCache()
        filterTabbarItems()
        // Set only after pageInfos is rebuilt, so observers of mainConfigReady see the filtered
        // tabs.
        mainConfigReady.value = true
        applyCustomHeaders()
        resolveNewsDetailUrl()
        Logger.logDebugTagged("ConfigCenter", "analyseMainConfig - end")
    }

    /**
     * Sets newsDetailUrl from the "newsDetail" endpoint; when there is none, the previous value
     * stays.
     */
    private fun resolveNewsDetailUrl() {
        val dApiModel = mainJson?.api
            ?.let { JsonUtils.getJsonElement<JsonObject>(it, "newsDetail") }
            ?.let { JsonUtils.fromJsonElement(it, Api::class.java) }
        dApiModel?.api?.let {
            newsDetailUrl = AppUtils.joinUrl(it.host, it.path)
        }
    }

    /**
     * Copies the referer and custom user agent from mainJson into RequestHeaderInfo, skipping
     * blank values, and always rebuilds the app user agent.
     */
    private fun applyCustomHeaders() {
        mainJson?.customHeader?.let {
            it.referer?.let {
                if (!it.isBlank()) {
                    RequestHeaderInfo.referer = it
                }
            }
        }
        // For companyId 7, appId "a1", appVersion "2.0" and buildNumber "15" this gives
        // "m2oSmartCity_7 LINGXI_a1_2.0_15"; without basicInfo it is an empty string.
        val headerArtist = mainJson?.basicInfo?.let {
            "m2oSmartCity_${it.companyId} LINGXI_${it.appId}_${it.appVersion}_${it.buildNumber}"
        } ?: ""
        RequestHeaderInfo.appUserAgent = headerArtist
        mainJson?.customHeader?.let { customHead ->
            customHead.userAgent?.let {
                if (!it.isBlank()) {
                    RequestHeaderInfo.customUserAgent = it
                }
            }
        }
    }

    /**
     * Reads theme.json from the current theme folder as a file source; the mapper keeps the raw
     * text in configMap and parses it, and the observer applies the model.
     */
    private fun loadThemeFile() {
        if (!TextUtils.isEmpty(currentThemePath)) {
            val event = Request("" + currentThemePath + File.separator + "theme.json")
            val task = Task(ThemeConfigModel::class.java, object : Mapper<Any, ThemeConfigModel> {
                override fun apply(t: Any): ThemeConfigModel {
                    val stringData = t.toString()
                    // The raw theme JSON is stored under "hmas_theme" before parsing, so it is in
                    // configMap even if the parse then throws.
                    configMap["hmas_theme"] = stringData
                    Logger.logDebugTagged("ConfigCenter", "getTheme   ------- 主题sign配置成功")
                    return JsonUtils.fromJson(stringData, ThemeConfigModel::class.java)
                }
            }, object : DownloadObserver<ThemeConfigModel> {
                override fun onSubscribe() {
                }

                override fun onNext(t: ThemeConfigModel) {
                    Logger.logDebugTagged("ConfigCenter", "主题信息解析成功")
                    applyTheme(t)
                }

                override fun onError(e: Throwable) {
                    Logger.logDebugError("ConfigCenter", e)
                }

                override fun onComplete() {
                }
            })
            HeaderManager.dispatch(event, task, DataSource.File)
        }
    }

    /**
     * Downloads the theme zip into a new timestamp-named folder under themeDirectory and unzips it
     * there.
     */
    private fun downloadTheme(url: String) {
        val dir = themeDirectory()
        val fileName = System.currentTimeMillis().toString()
        downloadWithUrl(url, dir, fileName) { zipFile ->
            unzipThemeConfig(zipFile.absolutePath, dir, fileName)
        }
    }

    /**
     * Always uses the fixed name "news" under filesDir, so each update unzips into the same folder
     * over the previous templates.
     */
    private fun downloadNews(url: String) {
        val newsDir = BaseApplication.getInstance().filesDir.absolutePath
        downloadWithUrl(url, newsDir, "news") { zipFile ->
            unzipNews(zipFile.absolutePath, newsDir, "news")
        }
    }

    private fun unzipNews(zipPath: String, destination: String, folderName: String) {
        Logger.logDebugTagged("ConfigCenter", "unzipNews")
        if (BitmapUtils.unzip(zipPath, destination + File.separator + folderName)) {
            HeaderManager.write(Request(key = "current_news_path", storeValue = "file://$destination${File.separator}$folderName${File.separator}"))
        }
    }

    /**
     * Records the unzipped folder as the config path only on success; readRemoteConfigPath reads
     * it at the next initialize.
     */
    @SuppressLint("CheckResult")
    private fun unzipRemoteConfigs(zipPath: String, destination: String, folderName: String) {
        Logger.logDebugTagged("ConfigCenter", "unzipRemoteConfigs")
        if (BitmapUtils.unzip(zipPath, destination + File.separator + folderName)) {
            HeaderManager.write(Request(key = "current_config_path", storeValue = "$destination${File.separator}$folderName"))
        }
    }

    /**
     * Records the unzipped folder as the theme path only on success; readThemePath loads
     * theme.json from it at the next initialize.
     */
    @SuppressLint("CheckResult")
    private fun unzipThemeConfig(zipPath: String, destination: String, folderName: String) {
        Logger.logDebugTagged("ConfigCenter", "unzipThemeConfig")
        if (BitmapUtils.unzip(zipPath, destination + File.separator + folderName)) {
            HeaderManager.write(Request(key = "current_theme_path", storeValue = "$destination${File.separator}$folderName"))
        }
    }
}
