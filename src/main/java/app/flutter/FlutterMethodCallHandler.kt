/*
 * Answers Flutter method calls by mapping each method name to a private handler that reads the
 * call's arguments and acts on the activity FlutterBoost reports as current, or on shared
 * singletons such as ConfigCenter, EventBus and SharedAudioPlayer.Accessor. The handler then
 * replies through MethodChannel.Result. Many handlers reply at once, while the share, login,
 * permission, cache, location, calendar and version-check handlers reply later from callbacks or a
 * coroutine. Audio is the stateful path: playAudio lazily initializes the shared player and
 * installs progress, status and index listeners, and onPlayProgress, onPlayStateChanged and
 * onIndexChanged then push "sendAudioPlayData" events back to Flutter through FlutterChannel. The
 * only instance state is the music-change listener that playAudio swaps on each call.
 */
package app.flutter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import account.share.AccountManager
import account.share.SharePlatform
import account.share.ShareContentType
import app.bus.EventBus
import permission.FloatPermissionHelper
import ui.dialog.LoadingDialogManager
import app.log.Logger
import app.permission.NotificationPermissionRequester
import permission.PermissionSettingsHelper
import app.player.FloatAudioPlayer
import app.player.FloatWindowManager
import player.MusicChangeListener
import app.datasource.HeaderManager
import request.Request
import app.system.JsonUtils
import app.system.SafeExecutor
import app.system.StringResolver
import app.system.SystemUtil
import app.system.ToastHelper
import app.tabbar.TabBarActivity
import app.util.CommonMethods
import app.util.DelayedTask
import app.util.isTruthy
import app.util.LanguageUtils
import app.util.TabbarStore
import com.idlefish.flutterboost.FlutterBoost
import manager.WebViewTracker
import webview.LongPressWebView
import com.blankj.utilcode.util.PermissionUtils
import com.google.gson.Gson
import com.zenbefen.android.comp_webview.startup.WebShareCallbacks
import com.zenbefen.android.lib_architecture.base.BaseMvvmActivity
import com.zenbefen.android.lib_architecture.framework.ApiConfigHolder
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.AccountLoginRequest
import com.zenbefen.android.lib_architecture.model.IAccountAuthResp
import com.zenbefen.android.lib_architecture.model.LoginResult
import com.zenbefen.android.lib_architecture.model.UserInfo
import com.zenbefen.android.lib_base.R
import com.zenbefen.android.lib_base.base.BaseApplication
import com.zenbefen.android.lib_hogeview.view.audio.AudioPlayer
import com.zenbefen.android.lib_hogeview.view.audio.SharedAudioPlayer
import com.zenbefen.android.lib_hogeview.view.audio.bean.Audio
import com.zenbefen.android.mod_flutter.FlutterChannel
import com.zenbefen.android.mod_flutter.activity.HogeFlutterTransparentActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * The listener swap in playAudio is kept per instance, so a second handler instance would remove
 * only its own earlier listener from the shared player, never one added by another instance.
 */
class FlutterMethodCallHandler : MethodChannel.MethodCallHandler {
    /**
     * Tag passed to every Logger.logDebugTagged and logWarnTagged call in this class, so all of
     * its channel traffic can be filtered under one name.
     */
    val tag = "FlutterMethodCall"

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Several channel names differ from their handler names: "webPageRefresh" runs
        // reloadWebPage and "getHMASLanguageInfo" runs getHmasLanguageInfo. Search by the channel
        // string, not the function name, when tracing a Flutter call. Unknown names only reach the
        // debug log in the else branch, and no result method is called for them.
        when (call.method) {
            "hmasStateManage" -> hmasStateManage(call, result)
            "getHMASHeaders" -> getHMASHeaders(call, result)
            "getLocationInfo" -> getLocationInfo(call, result)
            "getImageCacheSize" -> getImageCacheSize(call, result)
            "getAndroidSdkInt" -> getAndroidSdkInt(call, result)
            "clearImageCache" -> clearImageCache(call, result)
            "goToNativeScan" -> goToNativeScan(call, result)
            "getNativeImage" -> getNativeImage(call, result)
            "requestShareTo" -> requestShareTo(call, result)
            "requestPlatformLogin" -> requestPlatformLogin(call, result)
            "appUserReviews" -> appUserReviews(call, result)
            "getMockJsonData" -> getMockJsonData(call, result)
            "getAllPageConfig" -> getAllPageConfig(call, result)
            "getPageConfig" -> getPageConfig(call, result)
            "postNativeNotification" -> postNativeNotification(call, result)
            "getDynamicConfig" -> getDynamicConfig(call, result)
            "checkPermission" -> checkPermission(call, result)
            "checkVersionUpdate" -> checkVersionUpdate(call, result)
            "playAudio" -> playAudio(call, result)
            "webPageBrowserOpen" -> webPageBrowserOpen(call, result)
            "callTelePhone" -> callTelePhone(call, result)
            "getPlayAudioData" -> getPlayAudioData(call, result)
            "setNativeTabBarHidden" -> setNativeTabBarHidden(call, result)
            "callJsMethod" -> callJsMethod(call, result)
            "getThemeResource" -> getThemeResource(call, result)
            "webPageRefresh" -> reloadWebPage(call, result)
            "getAppGrayConfig" -> getAppGrayConfig(call, result)
            "getNativeTabBarHidden" -> getNativeTabBarHidden(call, result)
            "setDarkModeFollowSystem" -> setDarkModeFollowSystem(call, result)
            "setOrientationType" -> setOrientationType(call, result)
            "getOrientationType" -> getOrientationType(call, result)
            "setStatusBarStyle" -> setStatusBarStyle(call, result)
            "getStatusBarStyle" -> getStatusBarStyle(call, result)
            "getHMASLanguageInfo" -> getHmasLanguageInfo(call, result)
            "getLiveOrder" -> getLiveOrder(call, result)
            "setAlternateIconsRandom" -> setAlternateIconsRandom(call, result)
            "getFontPath" -> getFontPath(call, result)
            "getCurrentOnTabBar" -> getCurrentOnTabBar(call, result)
            "getThemeImage" -> getThemeImage(call, result)
            "getWeChatLogin" -> getWeChatLogin(call, result)
            "setTheme" -> setTheme(call, result)
            "showToast" -> showToast(call, result)
            "oneClickAuth" -> oneClickAuth(call, result)
            else -> Logger.logDebugTagged(tag, "onMethodCall else")
        }
    }


    /**
     * 设置随机图标
     * @param call
     * @param result
     */
    private fun setAlternateIconsRandom(
        call: MethodCall, result:
        MethodChannel.Result
    ) {
        // The reply is whatever alias applyRandomAlternateIcon returns for the current activity,
        // passed through unchanged to Flutter.
        val activity = FlutterBoost.instance().currentActivity()
        if (activity != null) {
            val randomAlias = ConfigCenter.applyRandomAlternateIcon(activity)
            result.success(randomAlias)
        } else {
            // With no current activity Flutter receives error code "-1" instead of a success
            // value, so Dart callers must handle a PlatformException here.
            result.error("-1", "生成随机图标失败", "获取当前activity失败")
        }
    }


    /**
     * 设置日历事件
     */
    private fun getLiveOrder(call: MethodCall, result: MethodChannel.Result) {
        // Each text argument falls back to an empty string when absent, so the calendar helpers
        // always receive non-null strings.
        val title = call.argument<String>("title") ?: ""
        val desc = call.argument<String>("subTitle") ?: ""
        val userName = call.argument<String>("user_name") ?: ""
        // Times are left-padded with zeros to 13 characters: "98765" becomes "0000000098765", a
        // missing value becomes thirteen zeros, and a string already 13 or more characters long is
        // kept as is.
        val startTime = (call.argument<String>("start_time") ?: "").padStart(13, '0')
        val endTime = (call.argument<String>("end_time") ?: "").padStart(13, '0')
        // A missing operate defaults to "1", which runLiveOrder maps to addCalendarEventSimple,
        // the variant that ignores userName and endTime.
        val operate = call.argument<String>("operate") ?: "1"
        val currentActivity = FlutterBoost.instance().currentActivity()
        Logger.logDebugTagged(
            tag,
            "getLiveOrder-\n" +
                    "operate-" + operate + " \n" +
                    "title-" + title + " \n" +
                    "desc-" + desc + " \n" +
                    "userName-" + userName + " \n" +
                    "startTime-" + startTime + " \n" +
                    "endTime-" + endTime + " "
        )
        // The reply is sent only from inside this permission callback. When the callback reports
        // false, runLiveOrder is skipped and Flutter gets {"status":false}. Otherwise it gets the
        // Boolean the calendar helper returned, for example {"status":true}. The reply is a JSON
        // string, not a map.
        CommonMethods.checkNotificationPermission(currentActivity, operate){
            val status = if (it) runLiveOrder(operate, currentActivity, title, desc, userName, startTime, endTime) else false
            Logger.logDebugTagged(tag, "status:${status}")
            result.success("""{"status":$status}""")
        }
    }

    /**
     * 设置暗夜模式
     * @param call
     * @param result
     */
    private fun setDarkModeFollowSystem(
        call: MethodCall, result:
        MethodChannel.Result
    ) {
        Logger.logDebugTagged(tag, "setDarkModeFollowSystem")
        // followSystem is read as an Int. When it is absent, the let block is skipped,
        // applyDarkMode is not called and Flutter receives null.
        val uiMode = call.argument<Int>("followSystem")
        result.success(uiMode?.let { SystemUtil.applyDarkMode(it) })
    }


    private fun setOrientationType(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        Logger.logDebugTagged(tag, "setOrientationType    ${call.arguments}")
        val activity = FlutterBoost.instance().currentActivity()
        if (activity != null) {
            // Precondition: orientation must be present and hold a numeric string. A missing value
            // throws at the !! and text such as "left" throws NumberFormatException at toInt(),
            // both before any reply is sent.
            val orientationType = call.argument<String>("orientation")!!
            result.success(
                SystemUtil.setOrientationType(
                    activity,
                    orientationType.toInt()
                )
            )
        } else {
            // The same "-1" error shape is used by every handler here that needs a current
            // activity, so Dart code can treat them alike.
            result.error("-1", "设置当前屏幕选装状态失败", "获取当前activity失败")
        }
    }

    private fun getOrientationType(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        Logger.logDebugTagged(tag, "getOrientationType    ${call.arguments}")
        val activity = FlutterBoost.instance().currentActivity()
        if (activity != null) {
            // The orientation value from SystemUtil is returned as is, unlike getStatusBarStyle,
            // which converts its value to a String.
            result.success(
                SystemUtil.getOrientationType(
                    activity
                )
            )
        } else {
            result.error("-1", "获取当前屏幕选装状态失败", "获取当前activity失败")
        }
    }

    private fun setStatusBarStyle(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        Logger.logDebugTagged(tag, "setStatusBarStyle    ${call.arguments}")
        val activity = FlutterBoost.instance().currentActivity()
        if (activity != null) {
            // Same precondition as the orientation setter: statusBarStyle must be a numeric
            // string, or the call throws before it replies.
            val statusBarStyle = call.argument<String>("statusBarStyle")!!
            SystemUtil.setStatusBarStyle(activity, statusBarStyle.toInt())
            // The reply carries no data. An empty string only tells Flutter that the style was
            // applied.
            result.success("")
        } else {
            result.error("-1", "设置状态栏ui颜色失败", "获取当前activity失败")
        }
    }

    private fun getStatusBarStyle(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        Logger.logDebugTagged(tag, "getStatusBarStyle    ${call.arguments}")
        val activity = FlutterBoost.instance().currentActivity()
        if (activity != null) {
            // The style is sent as a String, so a Dart caller must parse it back to a number.
            result.success(
                SystemUtil.getStatusBarStyle(
                    activity
                ).toString()
            )
        } else {
            result.error("-1", "获取状态栏ui颜色失败", "获取当前activity失败")
        }
    }

    /**
     * 当前页面是否为 tabBar 页面
     * @param call
     * @param result
     */
    private fun getCurrentOnTabBar(call: MethodCall, result: MethodChannel.Result) {
        Logger.logDebugTagged(tag, "getCurrentOnTabBar")
        val activity = FlutterBoost.instance().currentActivity()
        // The is-check both filters and smart-casts, so isCurrentOnTabBar is reachable only on a
        // TabBarActivity. Any other activity, and null, yields false.
        if (activity is TabBarActivity) {
            result.success(activity.isCurrentOnTabBar())
        } else {
            result.success(false)
        }
    }


    /**
     * hmas全局状态管理类
     */
    private fun hmasStateManage(call: MethodCall, result: MethodChannel.Result) {
        // methodName selects the operation below. An unknown name falls through with an empty
        // reply.
        val stateManagerMethodName = call.argument<String>("methodName")
        val arguments = call.argument<Map<String, String>>("arguments")
        var resultJson = ""
        // subscribeID becomes an empty string when the arguments map or its key is missing.
        // setSubscribe and getIsSubscribed then work on that empty key.
        val subscribeID = arguments?.get("subscribeID") ?: ""
        val configManager = ApiConfigHolder.config
        // Inside apply, currentText, reload, resolveIndex and configName are members of
        // ApiConfigHolder.config. When config is null the whole block is skipped and Flutter gets
        // an empty string.
        configManager?.apply {
            // takeIf turns an empty token into null, so the next statement can tell "no token"
            // from a real one.
            var nativeHeaderCode = CommonMethods.getToken().takeIf { it.isNotEmpty() }

            // Keeps at most the last 10 characters of the token. "abcdefghijklmnop" (16
            // characters) gives substring(6, 16) = "ghijklmnop". A 4-character token is kept whole
            // because maxOf clamps the start to 0, and no token gives "".
            nativeHeaderCode = if (nativeHeaderCode != null) {
                nativeHeaderCode.substring(
                    maxOf(0, nativeHeaderCode.length - 10),
                    nativeHeaderCode.length
                )
            } else ""

            // currentText is refreshed on every call before the branch runs, including calls whose
            // methodName matches no branch.
            currentText = nativeHeaderCode
            when (stateManagerMethodName) {
                "reloadAllStorage" -> reload()
                "setSubscribe" -> {
                    // isSubscribed arrives as a string and is converted with toInt(). A missing
                    // value stores 0, and non-numeric text throws before the reply.
                    val isSubscribed = arguments?.get("isSubscribed")?.toInt() ?: 0
                    ApiConfigHolder.config?.applyValue(subscribeID, isSubscribed)
                    Logger.logDebugTagged(tag, "保存订阅状态 $subscribeID $isSubscribed")
                }
                "getIsSubscribed" -> {
                    resolveIndex(subscribeID)
                    // The value is wrapped in quotes, so Flutter gets a string field, for example
                    // {"isSubscribed":"1"}, not a number.
                    resultJson = "{\"isSubscribed\":\"${resolveIndex(subscribeID)}\"}"

                }
                "getIsSubscribedArray" -> resultJson = configName
            }
        }

        // Always answered, even when ApiConfigHolder.config is null.
        result.success(resultJson)
    }


    /**
     * 按 operate 类型执行对应的日历操作，其它类型返回 false
     */
    private fun runLiveOrder(
        operate:String?,
        currentActivity: Context,
        title: String,
        desc: String,
        userName: String,
        startTime: String,
        endTime: String
    ): Boolean {
        // "0", "1" and "2" select full add, simple add and remove.
        return when (operate){
            "0" -> CommonMethods.addCalendarEvent(currentActivity, title, desc, userName, startTime, endTime)
            "1" -> CommonMethods.addCalendarEventSimple(currentActivity, title, desc, startTime)
            "2" -> CommonMethods.removeCalendarEvent(currentActivity,title,desc, userName, startTime, endTime)
            else -> false
        }
    }


    private fun getMockJsonData(call: MethodCall, result: MethodChannel.Result) {
        // Stub handler: the arguments are only logged, and the reply is always an empty string.
        Logger.logDebugTagged(tag, "getMockJsonData" + call.arguments)
        result.success("")
    }

    private fun getAllPageConfig(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        // Stub handler like getMockJsonData: it logs the arguments and replies with an empty
        // string.
        Logger.logDebugTagged(tag, "getAllPageConfig" + call.arguments)
        result.success("")
    }

    /**
     * 获取页面配置信息
     */
    private fun getPageConfig(call: MethodCall, result: MethodChannel.Result) {
        Logger.logDebugTagged(tag, "getPageConfig    ${call.arguments}")
        // The reply is whatever ConfigCenter.configMap holds under the given sign, passed through
        // unchanged.
        val configMap = ConfigCenter.configMap
        val sign: String? = call.argument<String>("sign")
        result.success(configMap[sign])
    }

    /**
     * 跳转扫一扫触发事件
     */
    private fun goToNativeScan(call: MethodCall, result: MethodChannel.Result) {
        CommonMethods.goToNativeScan()
    }

    /**
     * 通知native postNativeNotification
     * name hmas_UserLogout、hmas_GetUserInfoOnLogin、hmas_ChangeLanguage、hmas_ChangeAppStyle
     * userInfo
     */
    private fun postNativeNotification(call: MethodCall, result: MethodChannel.Result) {
        // Only the four names in the when are handled. Any other name, and a missing name, does
        // nothing.
        val name = call.argument<String>("name")
        when (name) {
            "hmas_UserLogout" -> {
                // loginState is set before the activity check, so the login flag changes even when
                // no userLogout event is sent.
                ConfigCenter.loginState.value = false
                // With no current activity, ?: return leaves the handler at once, and Flutter is
                // not told about the logout.
                val activity = FlutterBoost.instance().currentActivity() ?: return
                FlutterChannel.sendEventMessage("userLogout", emptyMap<String, Any>())
            }
            "hmas_GetUserInfoOnLogin" -> {
                // Mirrors the logout branch: loginState turns true first, and the userLogin event
                // is sent only when a current activity exists.
                ConfigCenter.loginState.value = true
                val activity = FlutterBoost.instance().currentActivity() ?: return
                FlutterChannel.sendEventMessage("userLogin", emptyMap<String, Any>())
            }
            "hmas_ChangeLanguage" -> {
                // The saved language is written to HeaderManager under "hmas_savedCurrentLanguage"
                // before applyLanguage runs on the current activity, so both read the same value.
                val language = CommonMethods.getSavedLanguage()
                HeaderManager.write(
                    Request(
                        "hmas_savedCurrentLanguage",
                        storeValue = language
                    )
                )
                val requireActivity = FlutterBoost.instance().currentActivity()
                LanguageUtils.applyLanguage(requireActivity)
            }
            "hmas_ChangeAppStyle" -> {
                Logger.logWarnTagged(tag, "postNativeNotification:hmas_ChangeAppStyle")
                // userInfo must be a non-empty map. A null or empty map skips the style change
                // without any message.
                val userInfo = call.argument<Map<String, String>>("userInfo")
                if (userInfo != null && userInfo.isNotEmpty()){
                    val reloadApp = userInfo["reloadApp"]
                    // An empty or missing reloadApp means no reload. Otherwise isTruthy decides
                    // the boolean.
                    val isReloadApp = if (TextUtils.isEmpty(reloadApp)) false else isTruthy(reloadApp)
                    val currentAppStyle = userInfo["currentAppStyle"]
                    // A missing or empty currentAppStyle skips changeAppStyle. After this check
                    // the !! on the next line cannot throw.
                    if (!TextUtils.isEmpty(currentAppStyle)){
                        val activity = FlutterBoost.instance().currentActivity()
                        TabbarStore.helper.changeAppStyle(activity, currentAppStyle!!, isReloadApp)
                        Logger.logWarnTagged(tag, "hmas_ChangeAppStyle:$currentAppStyle + $isReloadApp")
                    }
                }
            }
        }
    }

    /**
     * 获取当前主题图片
     *
     * @param call
     * @param result
     */
    private fun getThemeImage(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        Logger.logDebugTagged(tag, "getThemeImage")
        result.success("")
    }

    /**
     *获取当前主题内容
     */
    private fun getThemeResource(call: MethodCall, result: MethodChannel.Result) {
        Logger.logDebugTagged(tag, "getThemeResource ")
        val themeResourceMap = HashMap<String, Any?>()
        themeResourceMap["config"] = ConfigCenter.theme
        // The image path is the theme folder plus "/image", for example "/data/theme" becomes
        // "/data/theme/image". A null currentThemePath throws at the !! before any reply.
        themeResourceMap["imagePath"] = ConfigCenter.currentThemePath!! + File.separator + "image"
        Logger.logDebugTagged(tag, "getThemeResource " + JsonUtils.toJson(themeResourceMap))
        // Flutter receives a JSON string with two keys: "config", holding ConfigCenter.theme, and
        // "imagePath".
        result.success(JsonUtils.toJson(themeResourceMap))
    }

    /**
     * 调用当前 WebView 中的 JS 方法
     *
     * @param call
     * @param result
     */
    private fun callJsMethod(call: MethodCall, result: MethodChannel.Result) {
        Logger.logDebugTagged(tag, "callJsMethod： arguments: " + JsonUtils.toJson(call.arguments))
        val methodName = call.argument<String>("methodName")
        val arguments = call.argument<Map<String?, Any?>>("arguments")
        // This lookup only feeds the log line below, and the call itself looks up the current
        // WebView again.
        val iWebView = WebViewTracker.getInstance().getCurrentWebView()?.iWebView
        Logger.logDebugTagged(tag, "当前iWebView: $iWebView")
        // The arguments map is serialized to one JSON string before it reaches the JS handler, and
        // the JS response is ignored by the empty callback. With no current WebView, nothing is
        // called.
        WebViewTracker.getInstance().getCurrentWebView()?.iWebView?.callHandler(methodName, JsonUtils.toJson(arguments)) {}
    }

    /**
     * 刷新当前网页
     */
    private fun reloadWebPage(call: MethodCall, result: MethodChannel.Result) {
        // Only a LongPressWebView is reloaded. The safe cast makes a null view or any other view
        // type do nothing.
        val iWebView = WebViewTracker.getInstance().getCurrentWebView()?.iWebView
        (iWebView as? LongPressWebView)?.reload()
    }

    /**
     * 获取图片相对路径
     *
     * @param call   name
     * @param result
     */
    private fun getNativeImage(call: MethodCall, result: MethodChannel.Result) {
        Logger.logDebugTagged(tag, "getNativeImage")

        val name: String? = call.argument("name")
        if (name != null && name.startsWith("http")) {
            result.success("")
        } else {
            if (TextUtils.isEmpty(name)) {
                result.success("")
            } else {
                // Reached only for a non-empty name, so the !! cannot throw. A name such as
                // "icon_home" is handed to getNativeImagePath, and its result is the reply.
                result.success(CommonMethods.getNativeImagePath(name!!))
            }
        }
    }

    /**
     * 重新设置app主题
     */
    private fun setTheme(call: MethodCall, result: MethodChannel.Result) {
        Logger.logDebugTagged(tag, "setTheme")
        // Stub handler: it logs the call and replies with an empty string, without changing any
        // theme.
        result.success("")
    }

    private fun getWeChatLogin(call: MethodCall, result: MethodChannel.Result) {
        Logger.logDebugTagged(tag, "getWeChatLogin")
        // Stub handler: it logs the call and replies with an empty string.
        result.success("")
    }

    /**
     * 设置native tabBar显隐
     */
    private fun setNativeTabBarHidden(call: MethodCall, result: MethodChannel.Result) {
        Logger.logDebugTagged(tag, "setNativeTabBarHidden")
        val setTabBarHidden = call.argument<Boolean>("setTabBarHidden")
        var hasArgument = false
        if (setTabBarHidden != null) {
            // true posts View.GONE and false posts View.VISIBLE to the "tabbar_visible" event that
            // native tab bar code observes.
            EventBus.getEvent("tabbar_visible").value = if (setTabBarHidden) View.GONE else View.VISIBLE
            hasArgument = true
        }
        // The reply reports whether an argument was supplied, not the resulting visibility. A
        // missing argument leaves the event untouched and replies false.
        result.success(hasArgument)
    }

    /**
     * 获取native tabBar显隐
     */
    private fun getNativeTabBarHidden(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        Logger.logDebugTagged(tag, "getNativeTabBarHidden")
        val nativeTabbarVisible = EventBus.getEvent("tabbar_visible").value
        // The tab bar counts as hidden only when a value has been posted and is not VISIBLE. A
        // never-set event reads as visible (false), and GONE or INVISIBLE reads as hidden.
        val isTabBarHidden = nativeTabbarVisible != null && nativeTabbarVisible != View.VISIBLE
        result.success(isTabBarHidden)
    }

    /**
     * 获取字体路径
     *
     * @param call
     * @param result
     */
    private fun getFontPath(call: MethodCall, result: MethodChannel.Result) {
        Logger.logDebugTagged(tag, "getFontPath")
        Logger.logDebugTagged(tag, "getFontPath： " + call.arguments)
        // With no "names" argument the loop is skipped and the reply is "{}".
        val fontNameList: List<String>? = call.argument("names")
        val fontsMap = JSONObject()
        if (fontNameList != null){
            for (fullSourceName in fontNameList){
                val fontUrl = CommonMethods.getFontName(fullSourceName)
                val fontFilePath = CommonMethods.getFontPath(fontUrl)
                // The key is the part of the name before the first dot: "Roboto.ttf" gives
                // "Roboto" and "a.b.ttf" gives "a". Two names with the same prefix, such as
                // "Font.ttf" and "Font.otf", share one key, and JSONObject.put keeps the last
                // path.
                fontsMap.put(fullSourceName.split(".")[0], fontFilePath)
            }
        }
        result.success(fontsMap.toString())
    }

    /**
     * 请求分享
     * @param call
     * @param result
     */
    private fun requestShareTo(call: MethodCall, result: MethodChannel.Result) {
        val activity = FlutterBoost.instance().currentActivity()
        // A LinkedHashMap keeps the entries in insertion order. Each entry below is added only
        // when its argument is present.
        val shareDataFlat = LinkedHashMap<String, String>()

        // fromValue turns the raw shareType argument into a SharePlatform. The map stores the
        // enum's name, not the raw value, and contentType below works the same way.
        val shareType = SharePlatform.fromValue(call.argument("shareType"))
        shareDataFlat["shareType"] = shareType.name

        val contentType = ShareContentType.fromValue(call.argument("contentType"))
        shareDataFlat["contentType"] = contentType.name

        // Several keys are renamed on the way in: title becomes shareTitle, brief becomes
        // shareBrief, link becomes shareLink and shareImagePath becomes shareImageAbsPath.
        // shareContent receives the renamed keys.
        call.argument<String>("title")?.let {
            shareDataFlat["shareTitle"] = it
        }

        call.argument<String>("brief")?.let {
            shareDataFlat["shareBrief"] = it
        }

        call.argument<String>("link")?.let {
            shareDataFlat["shareLink"] = it
        }


        call.argument<String>("shareImageURL")?.let {
            shareDataFlat["shareImageURL"] = it
        }

        call.argument<String>("shareImagePath")?.let {
            shareDataFlat["shareImageAbsPath"] = it
        }

        call.argument<String>("shareImageType")?.let {
            shareDataFlat["shareImageType"] = it
        }

        call.argument<String>("relatedId")?.let {
            shareDataFlat["relatedId"] = it
        }

        call.argument<String>("moduleId")?.let {
            shareDataFlat["moduleId"] = it
        }

        call.argument<String>("siteId")?.let {
            shareDataFlat["siteId"] = it
        }


        // When the current page is a HogeFlutterTransparentActivity, sharing starts 500 ms later
        // through DelayedTask. runShareTo reads the current activity again at that time, so it may
        // be a different activity from the one checked here.
        if (FlutterBoost.instance().currentActivity() is HogeFlutterTransparentActivity) {
            DelayedTask().schedule({ runShareTo(shareDataFlat, result) }, 500L)
        } else {
            runShareTo(shareDataFlat, result)
        }
    }

    /**
     * Both callbacks answer the web side and Flutter with the same JSON string, for example
     * {"message":"…","shareState":"success"}.
     */
    private fun runShareTo(shareData: Map<String, String>, result: MethodChannel.Result) {
        CommonMethods.shareContent(
            FlutterBoost.instance().currentActivity(),
            shareData,
            {
                val shareResult = JSONObject()
                shareResult.put("message", StringResolver.getString(R.string.hmas_share_success))
                shareResult.put("shareState", "success")
                // The JS callback and the share-state callback are each invoked and then cleared,
                // so a later share cannot reach callbacks left over from an earlier one.
                WebShareCallbacks.jsCallback?.onCallback(shareResult.toString())
                WebShareCallbacks.jsCallback = null
                // The share-state callback receives "1" on success, while the failure branch sends
                // "0".
                WebShareCallbacks.shareStateCallback?.onCallback("1")
                WebShareCallbacks.shareStateCallback = null
                result.success(shareResult.toString())
            },
            {
                val shareResult = JSONObject()
                shareResult.put("message", StringResolver.getString(R.string.hmas_share_failure))
                shareResult.put("shareState", "failure")
                WebShareCallbacks.jsCallback?.onCallback(shareResult.toString())
                WebShareCallbacks.jsCallback = null
                // The failure flow matches the success flow, with "failure" in the JSON and "0"
                // for the share-state callback.
                WebShareCallbacks.shareStateCallback?.onCallback("0")
                WebShareCallbacks.shareStateCallback = null
                shareResult.put("shareState", "failure")
                result.success(shareResult.toString())
            }
        )
    }

    /**
     * 获取缓存大小
     */
    private fun getImageCacheSize(call: MethodCall, result: MethodChannel.Result) {
        // The reply is a JSON string in the form {"size": <value>}, where the value is exactly
        // what getCacheSize passes to this callback.
        CommonMethods.getCacheSize {
            val sizeJson = JSONObject()
            sizeJson.put("size", it)
            result.success(sizeJson.toString())
        }
    }

    /**
     * 清除图片缓存
     */
    private fun clearImageCache(call: MethodCall, result: MethodChannel.Result) {
        CommonMethods.clearCache {
            // ConfigCenter is told the cache was cleared before Flutter receives the callback's
            // value.
            ConfigCenter.onCacheCleared()
            result.success(it)
        }
    }

    /**
     * 获取定位信息
     */
    private fun getLocationInfo(call: MethodCall, result: MethodChannel.Result) {
        // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, so getLocation runs
        // off the main thread. The reply is switched to Dispatchers.Main because Flutter channel
        // results must be sent on the platform thread.
        GlobalScope.launch {
            var json: String = CommonMethods.getLocation()
            // Only a non-empty location JSON is sent to Flutter.
            if (json.isNotEmpty()) {
                withContext(Dispatchers.Main) { result.success(json) }
            }
        }
    }


    /**
     * 三方登录
     *
     * @param call
     * @param result
     */
    private fun requestPlatformLogin(call: MethodCall, result: MethodChannel.Result) {
        val activity = FlutterBoost.instance().currentActivity()
        // The LoginResult starts with an empty UserInfo. The WeChat and QQ handlers fill in its
        // code or token and its state, and any field they do not touch keeps its default.
        val loginResult =
            LoginResult(userInfo = UserInfo())
        val loginType = call.argument<String>("loginType")

        when (loginType) {
            "wechat" -> {
                // The timestamp string acts as a one-off event key. It is passed to
                // AccountManager.login inside AccountLoginRequest, and the platform response
                // posted under that key reaches the observer registered here.
                val eventID = System.currentTimeMillis().toString()
                EventBus.observeEvent(
                    eventID,
                    IAccountAuthResp::class.java,
                    false
                ).observe(activity as LifecycleOwner, Observer { resp: IAccountAuthResp? ->
                    handleWeChatAuth(
                        loginResult,
                        result,
                        resp
                    )
                })
                // The observer is registered before login is called. Each platform name passed to
                // AccountManager ("WeChat", "QQ", "weibo", "Geyan") is paired with its own
                // response type on the event bus.
                AccountManager.login("WeChat", AccountLoginRequest(eventID))
            }
            "qq" -> {
                val eventID = System.currentTimeMillis().toString()
                val observer =
                    Observer { response: JSONObject? -> handleQqAuth(loginResult, result, response) }
                // The QQ response is a raw JSONObject rather than an IAccountAuthResp.
                // handleQqAuth reads its "ret", "access_token" and "message" fields.
                EventBus.observeEvent(eventID, JSONObject::class.java, false)
                    .observe(activity as LifecycleOwner, observer)
                AccountManager.login("QQ", AccountLoginRequest(eventID))
            }

            "sina" -> {
                val eventID = System.currentTimeMillis().toString()
                EventBus.observeEvent(
                    eventID,
                    LoginResult::class.java,
                    false
                ).observe(
                    activity as LifecycleOwner,
                    Observer<LoginResult?> { sinaLoginResult -> handleSinaAuth(result, sinaLoginResult) }
                )
                AccountManager.login("weibo", AccountLoginRequest(eventID))
            }
            "geyan" -> {
                val eventID = System.currentTimeMillis().toString()
                val observer =
                    Observer { response: JSONObject? -> handleGeyanAuth(result, response) }
                // The Geyan flow forwards the raw JSON response. oneClickAuth below runs the same
                // Geyan login through postJsonResult.
                EventBus.observeEvent(eventID, JSONObject::class.java, false)
                    .observe(activity as LifecycleOwner, observer)
                AccountManager.login("Geyan", AccountLoginRequest(eventID))
            }

            else -> {}
        }
    }

    /**
     * A null response sends no reply. Otherwise one reply is always sent, even for an errCode
     * outside -4, -2 and 0, in which case loginState and message keep their defaults.
     */
    private fun handleWeChatAuth(loginResult: LoginResult, result: MethodChannel.Result, resp: IAccountAuthResp?) {
        if (resp != null) {
            when (resp.errCode) {
                -4 -> loginResult.message = StringResolver.getString(R.string.hmas_user_refused_authorization)
                -2 -> loginResult.message = StringResolver.getString(R.string.hmas_user_cancel)
                0 -> {
                    // On errCode 0 the authorization code is copied into userInfo, and the code is
                    // the only credential returned for WeChat.
                    loginResult.userInfo?.code = resp.code
                    loginResult.loginState = "success"
                    loginResult.message = StringResolver.getString(R.string.hmas_login_success)
                }
            }
            result.success(JsonUtils.toJson(loginResult))
        }
    }

    private fun handleQqAuth(loginResult: LoginResult, result: MethodChannel.Result, response: JSONObject?) {
        if (response != null) {
            // A "ret" of 0 marks success and copies access_token, and any other ret leaves the
            // defaults. "message" is read only when "ret" is absent entirely.
            if (response.has("ret")) {
                if (response.getInt("ret") == 0) {
                    loginResult.loginState = "success"
                    loginResult.message = StringResolver.getString(R.string.hmas_login_success)
                    // getString throws JSONException when access_token is missing from a ret-0
                    // response, and no reply is then sent.
                    loginResult.userInfo?.accessToken = response.getString("access_token")
                }
            } else if (response.has("message")) {
                loginResult.message = response.getString("message")
            }
            result.success(JsonUtils.toJson(loginResult))
        }
    }

    private fun handleSinaAuth(result: MethodChannel.Result, loginResult: LoginResult?) {
        // The LoginResult posted by the Sina flow is serialized as it arrived, with nothing added.
        result.success(JsonUtils.toJson(loginResult))
    }

    private fun handleGeyanAuth(result: MethodChannel.Result, response: JSONObject?) {
        // The JSON text is both logged and returned. A null response is ignored and produces no
        // reply.
        response?.let {
            Logger.logDebugTagged(tag, it.toString())
            result.success(it.toString())
        }
    }

    /**
     * 获取当前系统版本
     */
    private fun getAndroidSdkInt(call: MethodCall, result: MethodChannel.Result) {
        // Replies with the device API level as an Int, for example 33.
        result.success(Build.VERSION.SDK_INT)
    }

    /**
     * 获取hmas的header信息
     */
    private fun getHMASHeaders(call: MethodCall, result: MethodChannel.Result) {
        Logger.logDebugTagged(tag, "getHMASHeaders")
        // Flutter receives the headers from buildRequestHeaders as one JSON string.
        val headers = ConfigCenter.buildRequestHeaders()
        result.success(JsonUtils.toJson(headers))
    }


    //一键登录认证
    private fun oneClickAuth(call: MethodCall, result: MethodChannel.Result) {
        // The same event-key pattern as requestPlatformLogin, always with the "Geyan" platform.
        // The current activity must be a LifecycleOwner.
        val activity = FlutterBoost.instance().currentActivity()
        val eventID = System.currentTimeMillis().toString()
        val observer =
            Observer { response: JSONObject? -> postJsonResult(result, response) }
        EventBus.observeEvent(eventID, JSONObject::class.java, false)
            .observe(activity as LifecycleOwner, observer)
        AccountManager.login("Geyan", AccountLoginRequest(eventID))
    }

    private fun postJsonResult(result: MethodChannel.Result, response: JSONObject?) {
        // Behaves like handleGeyanAuth: a non-null response is logged and returned as text, and a
        // null response produces no reply.
        response?.let {
            Logger.logDebugTagged(tag, it.toString())
            result.success(it.toString())
        }
    }

    /**
     * 获取动态配置中的审核状态
     */
    private fun getDynamicConfig(call: MethodCall, result: MethodChannel.Result) {
        val dynamicConfig = ConfigCenter.dynamicConfig
        // Without a dynamic config, the reply reports 0. The value is quoted, for example
        // {"isExamining":"0"}.
        val examining = if (dynamicConfig == null) 0 else dynamicConfig.isExamining
        result.success("{\"isExamining\":\"$examining\"}")
    }

    /**
     * 获取置灰配置
     */
    private fun getAppGrayConfig(call: MethodCall, result: MethodChannel.Result) {
        val range = ConfigCenter.validRange
        // A null range or a null global value becomes the text "null", because toString() on a
        // nullable receiver returns "null".
        result.success(range?.global.toString())
    }

    /**
     * 原生浏览器打开外链
     */
    private fun webPageBrowserOpen(call: MethodCall, result: MethodChannel.Result) {
        val url = call.argument<String>("webLink")
        try {
            // Uri.parse on the webLink argument feeds an ACTION_VIEW intent. Any exception from
            // building or starting it, such as ActivityNotFoundException when no app can open the
            // link, is replaced by a toast.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            FlutterBoost.instance().currentActivity().startActivity(intent)
        } catch (exception: Exception) {
            ToastHelper.helper.showShortResource(R.string.hmas_arouter_parameter_exception)
        }
    }

    /**
     *根据key获取权限
     */
    private fun checkPermission(call: MethodCall, result: MethodChannel.Result) {
        val permissionKey = call.argument<String>("permission_key")
        // A missing or empty key counts as granted, and the reply is true.
        if (TextUtils.isEmpty(permissionKey)) {
            result.success(true)
        } else {
            val permissionArr: Array<String> =
                when (permissionKey) {
                    "audio" -> NotificationPermissionRequester.audioPermissions()
                    "calendar" -> NotificationPermissionRequester.calendarPermissions()
                    "camera" -> NotificationPermissionRequester.cameraPermissions()
                    "camera_audio" -> NotificationPermissionRequester.cameraAudioPermissions()
                    "image_storage" -> NotificationPermissionRequester.imageStoragePermissions()
                    "video_storage" -> NotificationPermissionRequester.videoStoragePermissions()
                    "location" -> NotificationPermissionRequester.locationPermissions()
                    else -> arrayOf()
                }

            // An unknown key maps to an empty array and is also answered true, without asking the
            // user.
            if (permissionArr.isNotEmpty()) {
                val activity = FlutterBoost.instance().currentActivity()
                // Permissions that are already held are answered true at once, without the
                // explanation dialog.
                val hasPermission = NotificationPermissionRequester.hasPermissions(activity, permissionArr)
                if (hasPermission) {
                    result.success(true)
                } else {
                    // The user first sees an explanation. The system request runs only after
                    // confirm(), and onDenied answers false without requesting.
                    PermissionSettingsHelper.showPermissionExplanation(
                        activity,
                        permissionArr,
                        object : PermissionSettingsHelper.PermissionRequestCallback {
                            override fun confirm() {
                                PermissionUtils.permission(*permissionArr)
                                    .callback { isAllGranted: Boolean, grantedList: MutableList<String>, deniedForeverList: MutableList<String>, deniedList: MutableList<String> ->
                                        if (isAllGranted) {
                                            // All permissions granted answers true.
                                            result.success(true)
                                        } else if (deniedForeverList.isNotEmpty()) {
                                            ToastHelper.helper.showShortMessage(
                                                PermissionSettingsHelper.buildMessage(activity, permissionArr)
                                            )
                                            // When any permission was denied forever, a toast
                                            // names the missing permissions, the app's settings
                                            // page opens and the reply is false.
                                            PermissionUtils.launchAppDetailsSettings()
                                            result.success(false)
                                        }
                                    }
                                    .request()
                            }

                            override fun onDenied() {
                                result.success(false)
                            }
                        })
                }
            } else {
                result.success(true)
            }
        }
    }

    // 获取多语言相关信息
    private fun getHmasLanguageInfo(call: MethodCall, result: MethodChannel.Result) {
        val method = call.argument<String>("methodName")
        val arguments = call.argument<Map<String?, Any?>>("arguments")
        val languageInfo = JSONObject()
        // Only "getLanguageMap" and "getSystemLanguage" fill the reply, as
        // {"success":"1","result":…}. Any other method name replies "{}".
        if (method == "getLanguageMap") {
            var languageCode = ""
            if (arguments != null){
                // A missing arguments map or languageCode passes "" to loadStrings.
                languageCode = arguments["languageCode"] as String? ?: ""
            }

            languageInfo.put("success", "1")
            val languageMap =
                LanguageUtils.loadStrings(BaseApplication.getAppContext(), languageCode)
            languageInfo.put("result", languageMap)
        } else if (method == "getSystemLanguage") {
            languageInfo.put("success", "1")
            val languageMap = LanguageUtils.getSystemLanguage()
            languageInfo.put("result", languageMap)
        }
        Logger.logWarnTagged(tag, "获取多语言相关信息 $languageInfo")
        result.success(languageInfo.toString())
    }

    //检查新版本
    private fun checkVersionUpdate(call: MethodCall, result: MethodChannel.Result) {
        val activity = FlutterBoost.instance().currentActivity()
        // Only the failure callback replies to Flutter, with the localized failure text. The
        // success callback only shows a toast when no newer version exists.
        CommonMethods.fetchData(
            activity,
            { hasNewVersion: Boolean ->
                if (!hasNewVersion) {
                    ToastHelper.helper.showShortResource(R.string.hmas_already_the_latest_version)
                }
            },
            { _: Throwable ->
                result.success(StringResolver.getString(R.string.hmas_check_update_failure))
                ToastHelper.helper.showShortResource(R.string.hmas_check_update_failure)
            }
        )
    }

    /** The index listener the last playAudio call added to the shared player. */
    private var musicChangeListener: MusicChangeListener? = null

    /**
     * 音频播放控制
     *
     * @param call
     * @param result
     */
    private fun playAudio(call: MethodCall, result: MethodChannel.Result) {
        Logger.logDebugTagged(tag, "Jun------->" + call.arguments)
        val currentActivity = FlutterBoost.instance().currentActivity()
        // A Ref.IntRef lets the music-change lambda registered below update the same index that
        // later steps read. The value -1 means no index was supplied in this call.
        val indexRef = Ref.IntRef()
        indexRef.element = -1
        val playDataList = ArrayList<Audio>()
        var channelData: List<Any> = ArrayList()
        // SharedAudioPlayer.Accessor is process-wide state shared with onPlayProgress,
        // onPlayStateChanged, onIndexChanged and getPlayAudioData. It holds musicItems,
        // pendingPosition, playlistTag, playerStatus, lastPosition and playing.
        val player = SharedAudioPlayer.Accessor

        // Without a player, a "remove" or "pause" request is answered at once, because there is
        // nothing to stop.
        if (!player.hasInstance) {
            val floatWindowType = call.argument<String>("floatWindowType")
            if (floatWindowType == "remove") {
                return result.success("over init playAudio")
            }

            val state = call.argument<String>("state")
            if (state == "pause") {
                return result.success("over init playAudio")
            }

            // The dialog listener is installed only for a BaseMvvmActivity and only when the
            // player is first created. It shows the floating audio window only when the player's
            // status is not -1, STATE_RELEASED or STATE_IDLE.
            if (currentActivity is BaseMvvmActivity<*, *>) {
                currentActivity.setOnDialogListener({
                    val audioPlayer = SharedAudioPlayer.Accessor
                    if (audioPlayer.hasInstance && audioPlayer.playerStatus != -1 && audioPlayer.playerStatus != AudioPlayer.STATE_RELEASED && audioPlayer.playerStatus != AudioPlayer.STATE_IDLE) {
                        FloatWindowManager.showAudioLayout(currentActivity)
                        FloatAudioPlayer.Factory.obtain(currentActivity).startFloat()
                        FloatAudioPlayer.Factory.obtain(currentActivity).setPlayStatus(audioPlayer.playerStatus)
                    }
                })
            }
            //建立播放器媒体库
            player.init(currentActivity)
        }

        val extraData = call.argument<Map<String, Any>>("channelData")
        extraData?.apply {
            // indexpic from channelData becomes playlistTag. Because playlistTag lives on the
            // shared Accessor, it stays set for later calls and overrides each item's own indexpic
            // in audio.description.
            if (containsKey("indexpic")){
                 player.playlistTag = this["indexpic"].toString()
            }
        }


        //设置进度条位置
        call.argument<Double>("seekTime")?.let {
            // seekTime is given in seconds and converted to milliseconds, so 12.5 becomes 12500.
            // Playback starts right after the seek.
            player.requireInstance.seekTo((it * 1000).toInt())
            player.requireInstance.play()
        }

        //设置自动下一曲
        call.argument<Boolean>("autoPlayNext")?.let {
            // autoPlayNext is passed straight to setEnabled. A missing argument leaves the earlier
            // setting unchanged.
            player.requireInstance.setEnabled(it)
        }

        //回传音频播放事件
        call.argument<Boolean>("callBackCurrentTime")?.let {
            if (it) {
                // The progress listener is installed only when the flag is true. false leaves any
                // listener from an earlier call in place.
                player.requireInstance.setProgressListener { current, duration, bufferedPosition ->
                    onPlayProgress(
                        current, duration, bufferedPosition
                    )
                }
            }
        }

        //播放 回传播放状态时间
        player.requireInstance.setSecondaryStatusListener { newState ->
            onPlayStateChanged(newState)
        }

        //播放 回传播放进度状态
        musicChangeListener?.let { player.requireInstance.removeMusicChangeListener(it) }
        // The previous listener is removed before the new one is added, so repeated playAudio
        // calls do not stack listeners. The new listener captures this call's indexRef.
        musicChangeListener = MusicChangeListener { newPosition, oldPosition ->
            onIndexChanged(indexRef, newPosition, oldPosition)
        }.also { player.requireInstance.addMusicChangeListener(it) }

        //设置播放索引
        call.argument<Int>("index")?.let {
            // A supplied index updates both the local reference and the shared pendingPosition,
            // which the status and report code reads.
            indexRef.element = it
            player.pendingPosition = it
        }

        //设置播放数据
        call.argument<List<Any>>("playData")?.let {
            // The raw list is kept in musicItems. getPlayAudioData returns it, and
            // onPlayStateChanged indexes into it for the news reports.
            channelData = it
            player.musicItems = it

            for (itemMap in it) {
                // Entries that are not maps are skipped. A key missing from a map becomes the text
                // "null" through toString(): m3u8 fills url, time_status fills coverUrl and
                // can_play fills type.
                if (itemMap is Map<*, *>) {
                    val audio = Audio()
                    audio.id = itemMap["id"].toString()
                    audio.title = itemMap["title"].toString()
                    audio.url = itemMap["m3u8"].toString()
                    audio.description = SharedAudioPlayer.Accessor.playlistTag ?: itemMap["indexpic"].toString()
                    itemMap["time_status"]?.let {
                        audio.coverUrl = it.toString()
                    }
                    itemMap["can_play"]?.let {
                        audio.type = it.toString()
                    }

                    extraData?.apply {
                        Logger.logDebugTagged(tag, "Jun---status--->" + this["status"])
                        Logger.logDebugTagged(tag, "Jun---title--->" + this["title"])
                        // channelData's title is copied into localPath on every item, not just on
                        // the one being played.
                        this["title"]?.let {
                            audio.localPath = it.toString()
                        }
                    }
                    playDataList.add(audio)
                }
            }
            player.requireInstance.setMusicListOnly(playDataList)
            // With no index supplied (-1), coerceAtLeast(0) starts the new list at its first item.
            player.requireInstance.playIndex(indexRef.element.coerceAtLeast(0))
        }

        // This runs when an index is given without new playData: the playlist is rebuilt from the
        // stored musicItems and playback jumps to that index. For example, index 2 with 5 stored
        // items rebuilds and plays, while index 5 with 5 items is skipped.
        if (indexRef.element != -1 && indexRef.element < player.musicItems.size && channelData.isEmpty()){
            player.pendingPosition = indexRef.element
            for (itemMap in player.musicItems) {
                if (itemMap is Map<*, *>) {
                    val audio = Audio()
                    audio.id = itemMap["id"].toString()
                    audio.title = itemMap["title"].toString()
                    audio.url = itemMap["m3u8"].toString()
                    audio.description = SharedAudioPlayer.Accessor.playlistTag ?: itemMap["indexpic"].toString()
                    itemMap["time_status"]?.let {
                        audio.coverUrl = it.toString()
                    }
                    itemMap["can_play"]?.let {
                        audio.type = it.toString()
                    }

                    extraData?.apply {
                        Logger.logDebugTagged(tag, "Jun---status--->" + this["status"])
                        Logger.logDebugTagged(tag, "Jun---title--->" + this["title"])
                        this["title"]?.let {
                            audio.localPath = it.toString()
                        }
                    }
                    playDataList.add(audio)
                }
            }
            player.requireInstance.setMusicListOnly(playDataList)
            player.requireInstance.playIndex(indexRef.element)
        }

        call.argument<Boolean>("clearPlayData")?.let {
            if (it) {
                // Clearing resets the player and drops the extra listeners. A single blank Audio
                // replaces the list, and musicItems and pendingPosition are reset so later index
                // requests find nothing stored.
                player.requireInstance.reset()
                player.requireInstance.clearExtraListeners()
                val blankAudio = Audio()
                with(blankAudio) {
                    id = ""
                    title = ""
                    url = ""
                    description = ""
                    localPath = ""
                    coverUrl = ""
                    player.requireInstance.setMusicListOnly(listOf(this))
                }
                player.musicItems = ArrayList()
                player.pendingPosition = 0
            }
        }

        //设置浮动音频类型
        call.argument<String>("audioType")?.let {
            // audioType is stored on FloatWindowManager. onPlayStateChanged sends action reports
            // only while it equals "news".
            FloatWindowManager.audioType = it
        }

        //进入音频设置
        val isSelectPlaySpeed = call.hasArgument("isSelectPlaySpeed")
        // isSelectPlaySpeed true opens the speed menu. When it is false or absent, playSpeed is
        // read as Double and converted.
        if (isSelectPlaySpeed) {
            call.argument<Boolean>("isSelectPlaySpeed")?.let {
                if (it) {
                    //设置菜单
                    FloatWindowManager.showSettingLayout(currentActivity)
                    //显示菜单
                    FloatWindowManager.showLayout()
                } else {
                    call.argument<Double>("playSpeed")?.let {
                        player.requireInstance.setPlaySpeed(it.toFloat())
                    }
                }
            }
        } else if (call.hasArgument("playSpeed")) {
            // When isSelectPlaySpeed is absent, playSpeed alone changes the rate. For example, 1.5
            // becomes setPlaySpeed(1.5f).
            call.argument<Double>("playSpeed")?.let {
                player.requireInstance.setPlaySpeed(it.toFloat())
            }
        }


        //播放状态
        //状态： play 播放    pause 暂停   stop 停止
        call.argument<String>("state")?.let {
            // Unknown state strings are ignored. "stop" resets the player instead of pausing it.
            when (it) {
                "play" -> player.requireInstance.play()
                "stop" -> player.requireInstance.reset()
                "pause" -> player.requireInstance.pause()
            }
        }

        //浮动播放窗口状态
        //类型： show 显示    hide 隐藏    remove 移除
        call.argument<String>("floatWindowType")?.let {
            when (it) {
                "show" -> {
                    // Without overlay permission, the guidance dialog appears only when nothing is
                    // playing. With playback running and no permission, "show" does nothing.
                    if (!FloatPermissionHelper.checkOverlayPermission(currentActivity)) {
                        //无浮窗权限且未在播放时，引导用户到设置权限
                        if (!player.playing) {
                            FloatPermissionHelper.showPermissionDialog(
                                currentActivity,
                                StringResolver.getString(R.string.hmas_not_grant_float_window_permission_turn_it_on_and_try_again),
                                object : FloatPermissionHelper.Callback {
                                    override fun confirmSetting() {
                                        // The overlay permission request is made only on API 23
                                        // (M) and above.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            FloatPermissionHelper.requestPermission(currentActivity)
                                        }
                                    }

                                    override fun confirmRefuse() {
                                        // After a refusal, playing is marked true, so later "show"
                                        // calls skip the permission dialog.
                                        SharedAudioPlayer.Accessor.playing = true
                                    }

                                    override fun confirmWaiting() {}
                                }
                            )
                        }
                    } else {
                        //已存在播放器实例，
                        if (player.hasInstance && player.playerStatus != -1) {
                            if (player.musicItems.isNotEmpty()) {
                                //显示浮动窗口view
                                FloatWindowManager.showAudioLayout(currentActivity)
                                FloatAudioPlayer.Factory.obtain(currentActivity).startFloat()
                                FloatAudioPlayer.Factory.obtain(currentActivity).setPlayStatus(player.playerStatus)
                            }
                        }
                    }
                }

                "hide" -> {
                    if (player.hasInstance) {
                        //隐藏浮动窗口view
                        FloatAudioPlayer.Factory.obtain(currentActivity).stopFloat()
                    }
                }

                "remove" -> {
                    // "remove" pauses playback and hides the floating window. It does not reset
                    // the player or clear its playlist.
                    if (player.hasInstance) {
                        //暂停播放
                        player.requireInstance.pause()
                        //同时停用浮动窗口
                        FloatAudioPlayer.Factory.obtain(currentActivity).stopFloat()
                    }
                }
            }
        }

        // Answered on every path, as the two early returns above are.
        result.success("over init playAudio")
    }


    /**
     * 跳转应用市场评价页
     */
    private fun appUserReviews(call: MethodCall, result: MethodChannel.Result) {
        Logger.logDebugTagged(tag, "appUserReviews： arguments: " + JsonUtils.toJson(call.arguments))
        val context = BaseApplication.getAppContext()
        val packageName = "com.example.newsapp"
        // The market page is opened from the application context, and Flutter receives an empty
        // string right away.
        CommonMethods.openMarketDetails(context, packageName)
        result.success("")
    }

    /**
     * 设置native 加载框
     */
    private fun showToast(call: MethodCall, result: MethodChannel.Result) {
        // Precondition: the arguments must be a map, or the cast throws ClassCastException.
        val arguments = call.arguments as Map<String, Any>
        val isShowLoadingObj = arguments["isShowLoading"]
        // Without isShowLoading the call shows the "tips" text as a centered toast. Missing tips
        // shows nothing.
        if (isShowLoadingObj == null) {
            val tipsObj = arguments["tips"]
            tipsObj?.let { ToastHelper.helper.showMessageToast(it.toString(), Gravity.CENTER) }
        } else {
            val isShowLoading = isShowLoadingObj.toString()
            // The value is compared as text, so both the Int 1 and the String "1" open the loading
            // dialog. Any other value closes it.
            if (isShowLoading == "1") {
                //开启
                val currentActivity = FlutterBoost.instance().currentActivity()
                LoadingDialogManager.showLoading(currentActivity)
                LoadingDialogManager.setLoadingTitle("")
            } else {
                //关闭
                LoadingDialogManager.dismissLoading()
            }
        }
    }

    private fun callTelePhone(call: MethodCall, result: MethodChannel.Result) {
        val phoneNumber = call.argument<String>("phoneNumber")
        val currentActivity = FlutterBoost.instance().currentActivity()
        // A missing phoneNumber reaches dialPhone as the text "null", because toString() is called
        // on a null String.
        CommonMethods.dialPhone(currentActivity, phoneNumber.toString())
    }


    private fun onPlayProgress(currentPosition: Long, totalDuration: Long, bufferedPosition: Int) {
        val currentTimeEvent = HashMap<String, String>()
        // currentTime is sent in whole seconds using integer division, so 65432 ms becomes 65.
        currentTimeEvent["data"] = Gson().toJson(mapOf("currentTime" to currentPosition / 1000))
        FlutterChannel.sendEventMessage("sendAudioPlayData", currentTimeEvent)

        // 总时长有效且发生变化时才回传
        if (totalDuration > 1 && totalDuration != SharedAudioPlayer.Accessor.lastPosition) {
            val totalTimeEvent = HashMap<String, String>()
            totalTimeEvent["data"] = Gson().toJson(mapOf("totalTime" to totalDuration / 1000))
            FlutterChannel.sendEventMessage("sendAudioPlayData", totalTimeEvent)
            SharedAudioPlayer.Accessor.lastPosition = totalDuration
        }
    }

    private fun onPlayStateChanged(newState: Int) {
        val player = SharedAudioPlayer.Accessor
        // Status changes that arrive with no player instance are ignored, so playerStatus is not
        // written.
        if (!player.hasInstance) return

        // playAudio's "show" branch and its dialog listener read this stored status.
        player.playerStatus = newState
        // Status 4 sends a stop event before the when below runs. Status 4 matches no branch
        // there.
        if (newState == 4) {
            val stopEvent = HashMap<String, String>()
            stopEvent["data"] = Gson().toJson(mapOf("state" to "stop"))
            FlutterChannel.sendEventMessage("sendAudioPlayData", stopEvent)
        }
        when (newState) {
            // Statuses 1 and 3 both report "play" to Flutter.
            1, 3 -> {
                val playEvent = HashMap<String, String>()
                playEvent["data"] = Gson().toJson(mapOf("state" to "play"))
                FlutterChannel.sendEventMessage("sendAudioPlayData", playEvent)
            }

            0, 2 -> {
                if (newState == 0) {
                    // For status 0, the stored lastPosition, when not -1, is sent as currentTime
                    // in seconds before the pause event.
                    if (player.lastPosition != -1L) {
                        val currentTimeEvent = HashMap<String, String>()
                        currentTimeEvent["data"] = Gson().toJson(mapOf("currentTime" to player.lastPosition / 1000))
                        FlutterChannel.sendEventMessage("sendAudioPlayData", currentTimeEvent)
                    }
                }

                val pauseEvent = HashMap<String, String>()
                // Resetting lastPosition to -1 makes the next progress tick report totalTime
                // again.
                player.lastPosition = -1L
                pauseEvent["data"] = Gson().toJson(mapOf("state" to "pause"))
                FlutterChannel.sendEventMessage("sendAudioPlayData", pauseEvent)
            }

            5 -> {
                val indexEvent = HashMap<String, Any>()
                val pendingPosition = player.pendingPosition
                // The index sent here is 1-based, so pendingPosition 2 is sent as 3, while
                // onIndexChanged sends the raw 0-based position.
                val playData = mapOf("index" to pendingPosition + 1)
                indexEvent["changePlayData"] = playData
                // indexEvent is serialized after changePlayData is put, so "data" holds only
                // {"changePlayData":{...}}.
                indexEvent["data"] = JsonUtils.toJson(indexEvent)
                Logger.logDebugTagged(tag, "------------>" + indexEvent["data"])
                FlutterChannel.sendEventMessage("sendAudioPlayData", indexEvent)

                val endEvent = HashMap<String, Any>()
                // An "end" state event always follows the index event for status 5.
                endEvent["data"] = JsonUtils.toJson(mapOf("state" to "end"))
                Logger.logDebugTagged(tag, "------------>" + endEvent["data"])
                FlutterChannel.sendEventMessage("sendAudioPlayData", endEvent)
            }
        }

        try {
            if (FloatWindowManager.audioType == "news") {
                when (newState) {
                    3 -> {
                        val map = HashMap<String, Any?>()
                        val pendingPosition = player.pendingPosition
                        map["state"] = "readyToPlay"
                        // The report carries the raw musicItems entry at pendingPosition.
                        map["data"] = player.musicItems[pendingPosition]
                        val reportJson = JsonUtils.toJson(map)
                        CommonMethods.audioActionReport(
                            reportJson
                        ) { Logger.logDebug("-------Jun----audioActionReport-----readyToPlay-------->$reportJson") }
                    }

                    5 -> {
                        val map = HashMap<String, Any?>()
                        val pendingPosition = player.pendingPosition
                        map["state"] = "end"
                        map["data"] = player.musicItems[pendingPosition]
                        val reportJson = JsonUtils.toJson(map)
                        CommonMethods.audioActionReport(
                            reportJson
                        ) { Logger.logDebug("--------Jun--audioActionReport-----end-------->$reportJson") }
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    private fun onIndexChanged(index: Ref.IntRef, newPosition: Int, oldPosition: Int) {
        Logger.logDebug("music change newPosition$newPosition oldPosition------$oldPosition")
        // The shared IntRef and pendingPosition are updated at once, before the event is built
        // through SafeExecutor.execute.
        index.element = newPosition
        val player = SharedAudioPlayer.Accessor
        player.pendingPosition = newPosition
        SafeExecutor.execute {
            val indexEvent = HashMap<String, Any>()
            val audio: Audio? = player.requireInstance.getMusicAt(newPosition)
            // The event carries the 0-based index and the audio's id. The id is null when
            // getMusicAt returns no item.
            val playData = mapOf("index" to newPosition, "id" to audio?.id)
            indexEvent["changePlayData"] = playData
            indexEvent["data"] = JsonUtils.toJson(indexEvent)
            Logger.logDebugTagged(tag, "------------>" + indexEvent["data"])
            FlutterChannel.sendEventMessage("sendAudioPlayData", indexEvent)
        }
    }

    /**
     * 获取用户浮窗内容
     *
     * @param call
     * @param result
     */
    private fun getPlayAudioData(call: MethodCall, result: MethodChannel.Result) {
        val player = SharedAudioPlayer.Accessor
        if (!player.hasInstance) {
            // Without a player, the reply is a plain status string rather than JSON, so Dart
            // callers must check the shape.
            result.success("over init getPlayAudioData")
            return
        }
        val map = LinkedHashMap<String, Any?>()
        val index = if (player.pendingPosition == 0) 0 else player.pendingPosition
        val audio: Audio? = player.requireInstance.getMusicAt(index)
        // A missing audio gives the text "null" as the id, because toString() is called on a
        // nullable value.
        map["id"] = audio?.id.toString()
        map["playData"] = player.musicItems
        map["index"] = player.pendingPosition
        map["playSpeed"] = player.requireInstance.getPlaySpeed()
        map["playState"] = player.requireInstance.isPlaying()
        // The reply is a JSON object with id, playData (the raw musicItems), index, playSpeed and
        // playState.
        result.success(JsonUtils.toJson(map))
    }
}
