/*
 * Collects the app's native helpers in one companion object so other code can call them
 * statically: settings and config lookups, device features that need permissions, media picking,
 * sharing, payment, version checks and map navigation. Values mostly travel as JSON strings:
 * preferences and ConfigCenter data are read, put into maps or org.json objects and serialized for
 * the caller. Asynchronous work returns either through callbacks or by suspending on a
 * Continuation that a permission or picker callback later resumes. Shared state lives in
 * PreferenceStore keys prefixed "flutter.", in ConfigCenter.configMap as a cache of config JSON
 * text, and in the activity FlutterBoost reports as current, which hosts dialogs, pickers and
 * navigation.
 */
package app.util

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import app.log.Logger
import com.luck.picture.lib.interfaces.OnResultCallbackListener as MediaSelectionCallback
import app.datasource.HeaderManager
import app.system.BitmapUtils
import app.system.JsonUtils
import app.system.StringResolver
import app.system.ToastHelper
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.zenbefen.android.lib_architecture.model.TaskTriggerModel
import com.zenbefen.android.lib_architecture.model.VersionUpdateBean
import com.zenbefen.android.lib_base.base.BaseApplication
import com.luck.picture.lib.entity.LocalMedia
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import bus.LiveDataBus
import app.calendar.CalendarEventChecker
import ya.CalendarInfo
import invoker.FlutterInvokerRegistry
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.google.gson.JsonObject
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.framework.ConfigFileDownloader
import com.zenbefen.android.lib_architecture.model.Api
import com.zenbefen.android.lib_architecture.model.DeviceInfo
import com.zenbefen.android.lib_architecture.model.LanguageList
import com.zenbefen.android.lib_architecture.model.PayRequest
import com.zenbefen.android.lib_architecture.model.ShareModel
import com.zenbefen.android.lib_architecture.model.VersionResult
import com.zenbefen.android.lib_base.R as BaseR
import databinding.DialogVersionUpdateBinding
import app.datasource.DownloadObserver
import app.datasource.DataSource
import request.Request
import request.Task
import app.image.GlideImageLoader
import app.view.setHidden
import helper.DeviceHelper
import app.system.StringResolver.StringResolverHelper
import app.system.SafeExecutor
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import kotlin.concurrent.thread
import kotlin.coroutines.suspendCoroutine
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import location.LocationProviderHolder
import app.versioncheck.VersionChecker
import pay.PayManager
import permission.NotificationPermissionRequester
import permission.PermissionSettingsHelper
import navigation.SchemeNavigator as RouteNavigator
import account.share.AccountManager
import account.share.SharePlatform
import com.idlefish.flutterboost.FlutterBoost
import storage.BitmapHelper
import storage.PreferenceStore
import navigation.PageTransition
import app.route2.RouteRegistry
import app.route2.RouteRegistry.Companion.parseQueryParams
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Suppress("unused")
class CommonMethods {
    /**
     * Every helper lives in this companion object, so callers reach them as CommonMethods.name and
     * the class itself holds no instance state.
     */
    companion object {

        /**
         * Reads through HeaderManager rather than PreferenceStore, with a key that lacks the
         * "flutter." prefix. defaultLanguage is returned when nothing is stored.
         */
        suspend fun savedCurrentLanguage(defaultLanguage: String): String {
            return HeaderManager.loadValue(
                "hmas_savedCurrentLanguage",
                String::class.java,
                defaultLanguage
            )
        }

        /**
         * Turns AudioRecorder listener events into a single string callback. A finished recording
         * becomes one JSON string, and a null file path becomes a string starting with "error:".
         * onCancel does nothing, so after a cancel the callback never runs.
         */
        class RecordAudioCallback(private val callback: (String) -> Unit) :
            AudioRecorder.AudioRecordListener {
            override fun onRecorded(filePath: String?) {
                if (filePath == null) {
                    callback.invoke("error:\u8bf7\u5148\u5f55\u97f3")
                    return
                }
                // For a recording at /x/a.aac the result is {"audioDuration": duration from the
                // recorder, "audioData": base64 of the file, "localPath": "/x/a.aac"}. audioData
                // is "" when the file cannot be read, because fileToBase64 swallows errors.
                val result: MutableMap<String, Any?> = HashMap()
                // The duration is read from the shared AudioRecorder instance rather than passed
                // in, so it reflects whatever that recorder last measured.
                val duration = AudioRecorder.getInstance(BaseApplication.getContext()).getDuration()
                result["audioDuration"] = duration
                val base64String = fileToBase64(filePath)
                result["audioData"] = base64String
                result["localPath"] = filePath
                val jsonString = JsonUtils.toJson(result)
                callback.invoke(jsonString)
            }

            override fun onCancel() {
            }
        }

        /**
         * Failure handler for the share task trigger; it only writes the error message to the log.
         */
        object ShareTaskErrorLogger : (Throwable) -> Unit {
            override fun invoke(t: Throwable) {
                Logger.error("CommonMethods", "share taskTrigger failed !!! " + t.message)
            }
        }

        object NoOpObjectConsumer : (Any?) -> Unit {
            override fun invoke(value: Any?) {
            }
        }

        object NoOpErrorConsumer : (Throwable) -> Unit {
            override fun invoke(value: Throwable) {
            }
        }

        /**
         * Shows the template notice as a centered toast only when error_code is 0 or 200. For
         * example, error_code 500 returns silently after the debug log.
         */
        object ShareTaskResultLogger : (TaskTriggerModel) -> Unit {
            override fun invoke(taskTriggerModel: TaskTriggerModel) {
                Logger.debug("CommonMethods", taskTriggerModel.toString())
                val errorCode = taskTriggerModel.error_code
                if ((errorCode != 0) && (errorCode != 200)) return
                ToastHelper.showMessageToast(
                    taskTriggerModel.result.template.template_notice,
                    Gravity.CENTER
                )
            }
        }

        /**
         * Turns PermissionSettingsHelper's confirm or deny choice into a boolean callback.
         * Confirming starts the real system request for the CALENDAR group and reports whether all
         * of it was granted. Denying reports false without asking the system.
         */
        class CalendarPermissionCallback(private val callback: (Boolean) -> Unit) :
            PermissionSettingsHelper.PermissionRequestCallback {


            override fun confirm() {
                PermissionUtils.permission("CALENDAR").callback { isAllGranted, _, _, _ ->
                    callback.invoke(isAllGranted)
                }.request()
            }

            override fun onDenied() {
                callback.invoke(false)
            }
        }

        object NoOpBooleanConsumer : (Boolean) -> Unit {
            fun acceptBoolean(bool: Boolean) {
            }

            override fun invoke(value: Boolean) {
                acceptBoolean(value)
            }
        }

        /**
         * Success handler for the version check. On invoke it decides whether to show the update
         * dialog, then always reports that decision to callback.
         */
        class VersionUpdateHandler(
            private val activity: Activity,
            private val callback: (Boolean) -> Unit
        ) :
            (VersionUpdateBean) -> Unit {

            override fun invoke(newVersion: VersionUpdateBean) {
                onVersionChecked(newVersion)
            }

            fun onVersionChecked(versionUpdateBean: VersionUpdateBean) {
                Logger.debug("CommonMethods", "checkoutVersionUpdate - onNext")
                // Both conditions must hold: error_code equals 200 and result.is_update is "1".
                // For example, error_code 200 with is_update "0" gives false and no dialog, and
                // error_code 500 gives false whatever result holds.
                val isVersionIntegrity =
                    versionUpdateBean.error_code != null && versionUpdateBean.error_code == 200
                val isVersionUpdate = isVersionIntegrity && versionUpdateBean.result?.is_update == "1"


                if (isVersionUpdate) {
                    // result cannot be null here, because isVersionUpdate is true only when
                    // result?.is_update matched "1".
                    showVersionUpdateDialog(activity, versionUpdateBean.result!!)
                }
                callback.invoke(isVersionUpdate)
            }

        }

        /**
         * Logs the failure, then hands the same Throwable on unchanged.
         */
        class VersionErrorForwarder(private val callback: (Throwable) -> Unit) :
            (Throwable) -> Unit {

            override fun invoke(error: Throwable) {
                Logger.debug("CommonMethods", "checkoutVersionUpdate - onError: " + error.message)
                callback.invoke(error)
            }
        }

        /**
         * Runs when the user confirms a video permission prompt. The picker starts in GlobalScope,
         * and its JSON result is not delivered anywhere.
         */
        class ChooseVideoPermissionCallback : PermissionSettingsHelper.PermissionRequestCallback {
            override fun confirm() {
                GlobalScope.launch {
                    selectVideoDirectly()
                }
            }

            override fun onDenied() {
                // 空实现
            }
        }

        /**
         * Turns picked videos into a JSON array of objects with "size" and base64 "videoData",
         * then resumes the continuation with it. A cancel and an empty selection both resume with
         * "". Each path resumes the continuation exactly once, as a Continuation requires.
         */
        class VideoSelectionCallback(private val continuation: Continuation<String>) :
            MediaSelectionCallback<LocalMedia?> {
            override fun onResult(result: ArrayList<LocalMedia?>?) {
                val videoArray = JSONArray()
                result?.forEach { media ->
                    val videoObject = JSONObject()
                    try {
                        // A null entry still produces an object, with size "0" and the file read
                        // from an empty path. An entry whose put throws JSONException is left out
                        // of the array.
                        videoObject.put("size", (media?.size ?: 0).toString())
                        videoObject.put(
                            "videoData",
                            BitmapUtils.fileToBase64(media?.realPath ?: "")
                        )
                        videoArray.put(videoObject)
                    } catch (e: JSONException) {
                    }
                }

                val json = if (videoArray.length() == 0) "" else videoArray.toString()
                continuation.resume(json)
            }

            override fun onCancel() {
                continuation.resume("")
            }
        }

        /**
         * Same as the video variant, but opens the image gallery with type as the maximum count.
         * The selection result is dropped.
         */
        class ChooseImagePermissionCallback(private val type: Int) :
            PermissionSettingsHelper.PermissionRequestCallback {
            override fun confirm() {
                GlobalScope.launch {
                    selectImagesDirectly(type)
                }
            }

            override fun onDenied() {
                // 空实现
            }
        }

        /**
         * Each picked image becomes an object with "filePath", "name", "size", "type" and
         * "imageData". imageData is a base64 thumbnail from BitmapUtils, or "" when realPath is
         * blank or the helper returns null. For example, two picked images give a two-element JSON
         * array string, while a cancel or no images gives "".
         */
        class ImageSelectionCallback(private val continuation: Continuation<String>) :
            MediaSelectionCallback<LocalMedia?> {
            override fun onResult(result: ArrayList<LocalMedia?>?) {
                val array = JSONArray()
                result?.forEach { media ->
                    val imageObject = JSONObject()
                    try {
                        imageObject.put("filePath", media?.realPath ?: "")
                        imageObject.put("name", media?.fileName ?: "")
                        imageObject.put("size", (media?.size ?: 0).toString())
                        imageObject.put("type", media?.mimeType ?: "")
                        val base64String =
                            media?.let { if (!it.realPath.isBlank()) BitmapUtils.toThumbnailBase64(media.realPath) else "" }
                        imageObject.put("imageData", base64String ?: "")
                        array.put(imageObject)
                    } catch (e: JSONException) {
                    }
                }
                val json = if (array.length() == 0) "" else array.toString()
                continuation.resume(json)
            }

            override fun onCancel() {
                continuation.resume("")
            }
        }

        /**
         * Produces the same JSON shape as ImageSelectionCallback, using an explicit null-and-blank
         * check instead of let.
         */
        class ImageResultCallback(private val continuation: Continuation<String>) :
            MediaSelectionCallback<LocalMedia?> {
            override fun onResult(result: ArrayList<LocalMedia?>?) {
                val imageArray = JSONArray()
                result?.forEach { media ->
                    val imageObject = JSONObject()
                    try {
                        imageObject.put("filePath", media?.realPath ?: "")
                        imageObject.put("name", media?.fileName ?: "")
                        imageObject.put("size", (media?.size ?: 0).toString())
                        imageObject.put("type", media?.mimeType ?: "")
                        val base64String = if (media != null && !media.realPath.isBlank())
                            BitmapUtils.toThumbnailBase64(
                                media.realPath
                            ) else ""
                        imageObject.put("imageData", base64String ?: "")
                        imageArray.put(imageObject)
                    } catch (e: JSONException) {
                    }
                }
                val json = if (imageArray.length() == 0) "" else imageArray.toString()
                continuation.resume(json)
            }

            override fun onCancel() {
                continuation.resume("")
            }
        }

        /**
         * Gives the same output as VideoSelectionCallback: a JSON array of size and base64 video
         * data, or "" for a cancel or no items.
         */
        class VideoResultCallback(private val continuation: Continuation<String>) :
            MediaSelectionCallback<LocalMedia?> {
            override fun onResult(result: ArrayList<LocalMedia?>?) {
                val videoArray = JSONArray()
                result?.forEach { media ->
                    val videoObject = JSONObject()
                    try {
                        videoObject.put("size", (media?.size ?: 0).toString())
                        videoObject.put(
                            "videoData",
                            BitmapUtils.fileToBase64(media?.realPath ?: "")
                        )
                        videoArray.put(videoObject)
                    } catch (e: JSONException) {
                    }
                }
                val json = if (videoArray.length() == 0) "" else videoArray.toString()
                continuation.resume(json)
            }

            override fun onCancel() {
                continuation.resume("")
            }
        }

        /**
         * Rationale handler for location requests. It shows a dialog on the permission helper's
         * transparent activity. The chosen button tells the helper to go on with the request
         * (again(true)) or stop it (again(false)).
         */
        object LocationPermissionRationale : PermissionUtils.OnRationaleListener {
            override fun rationale(
                activity: UtilsTransActivity,
                shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest
            ) {
                val dialog = AlertDialog.Builder(activity)
                dialog.setTitle(StringResolver.getString(BaseR.string.hmas_permission_apply))
                    .setMessage(
                        StringResolver
                            .getString(BaseR.string.hmas_location_permissions_are_required_to_obtain_location_information)
                    )
                    .setPositiveButton(
                        StringResolver.getString(BaseR.string.hmas_agree),
                        RationaleYesListener(shouldRequest)
                    )
                    .setNegativeButton(
                        StringResolver.getString(BaseR.string.hmas_cancel),
                        RationaleNoListener(shouldRequest)
                    )
                    .show()
            }

            class RationaleYesListener(val shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) :
                DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    shouldRequest.again(true)
                }
            }

            class RationaleNoListener(val shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) :
                DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    shouldRequest.again(false)
                }
            }
        }


        /**
         * 清理缓存
         * @param onNext 完成回调
         */
        fun clearCache(onNext: (String) -> Unit) {
            // The work runs on the io scheduler and the subscriber runs on the main thread. The
            // subscriber receives a message whether clearing succeeds or throws, so onNext is
            // always called, and always with "0M". The success or failure text goes only to the
            // log.
            Observable.create<String> { emitter ->
                try {
                    AppUtils.clearAllCache(BaseApplication.getApplication())
                    emitter.onNext(StringResolverHelper.getString(BaseR.string.hmas_cache_cleared))
                } catch (error: Exception) {
                    emitter.onNext(StringResolverHelper.getString(BaseR.string.hmas_clear_cache_error))
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { message ->
                onNext("0M")
                Logger.logDebugTagged("CommonMethods", message)
            }
        }

        /**
         * 获取缓存大小
         * @param onNext 成功回调，内部是String类型的缓存值
         */
        fun getCacheSize(onNext: (String) -> Unit) {
            // Emits the size string from AppUtils, or a localized error text if that call throws.
            // Either way onNext receives a plain string on the main thread, so callers cannot tell
            // a size from an error by its type.
            Observable.create<String> { emitter ->
                try {
                    emitter.onNext(AppUtils.getCacheSize(BaseApplication.getApplication()))
                } catch (error: Exception) {
                    emitter.onNext(StringResolverHelper.getString(BaseR.string.hmas_get_cache_size_exception))
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { cacheSize ->
                onNext(cacheSize)
                Logger.logDebugTagged("CommonMethods", cacheSize)
            }
        }

        /**
         * 获取Native存储的 userInfo
         */
        fun getUserInfoJson(): String {

            // An empty stored value is returned as is, without token fields. Otherwise the stored
            // JSON is parsed and the current token is added under both "Member-User-Authorization"
            // and "userTokenKey". For example, {"id":1} with token "t" becomes
            // {"id":1,"Member-User-Authorization":"t","userTokenKey":"t"}. Stored text that is not
            // valid JSON makes the JSONObject constructor throw JSONException to the caller.
            var json = PreferenceStore.getString("flutter.hmas_userInfo")
            var jsonObject = org.json.JSONObject()
            if (json.isNullOrEmpty()){
               return json
            }
            jsonObject = org.json.JSONObject(json)
            json = getToken()
            jsonObject.put("Member-User-Authorization", json)
            jsonObject.put("userTokenKey", json)


            return jsonObject.toString()
        }

        /**
         * 存储Flutter给的UserInfo信息
         * @param data String ：userInfo
         */
        fun saveUserInfo(data: String) {
            // Writes under the same key that getUserInfoJson reads, so the two keys must stay
            // identical.
            PreferenceStore.putString("flutter.hmas_userInfo", data)
        }

        /**
         * 获取用户token
         */
        fun getToken(): String {
            // The token is stored beside the user info, and both getUserInfoJson and reportTask
            // depend on this key.
            return PreferenceStore.getString("flutter.hmas_token")
        }

        /**
         * 获取语系
         */
        fun getCurrentLanguageSign(): String {
            // Maps the saved language sign to its general commonSign. The saved value, or the
            // config default, is compared with each entry of multilingual.languageList, and the
            // first match's commonSign is returned. For example, saved "zh_CN" with an entry whose
            // sign is "zh_CN" and commonSign is "zh" returns "zh". No match, no list, or a null
            // commonSign returns "".
            isFollowSystemLanguage()
            var currentLanguageSign = ""
            val defaultSign = ConfigCenter.mainJson?.multilingual?.defaultLanguageSign?:""
            // Falls back to multilingual.defaultLanguageSign from the main config when nothing is
            // saved, and to "" when the config has none.
            val currentLanguage = runBlocking {
                PreferenceStore.getString("flutter.hmas_savedCurrentLanguage", defaultSign)
            }
            Logger.logWarnTagged("CommonMethods","获取当前语言sign : $currentLanguage")
            val jsonArray = ConfigCenter.mainJson?.multilingual?.languageList
            if (jsonArray!=null) {
                val result = mutableListOf<LanguageList>()
                for (json in jsonArray) {
                    Logger.logWarnTagged("CommonMethods","支持语言标识${json.sign}  ==  获取当前语言sign : $currentLanguage")

                    if (json.sign == currentLanguage) {
                        result.add(json)
                    }
                }
                // Only the first match is used, so if two entries share a sign, the earlier one in
                // the list wins.
                if (!result.isNullOrEmpty()) {
                    currentLanguageSign = result[0].commonSign?:""
                }
            }
            Logger.logWarnTagged("CommonMethods","获取当前通用语言sign : $currentLanguageSign")

            return currentLanguageSign
        }

        /**
         * 获取存储的app当前语言标识
         */
        fun getSavedLanguage(): String {
            // Returns the raw saved sign, without the config default that getCurrentLanguageSign
            // applies.
            return PreferenceStore.getString("flutter.hmas_savedCurrentLanguage")
        }

        /**
         * 是否跟随系统
         */
        fun isFollowSystemLanguage(): Boolean {
            // A stored preference wins. The config's followSystem value "1" only supplies the
            // default when no preference is saved. For example, no stored value with followSystem
            // "0" gives false.
            val followSystem = ConfigCenter.mainJson?.multilingual?.followSystem
            return PreferenceStore.getBoolean("flutter.hmas_languageFollowSystem",followSystem == "1").apply {
                Logger.logWarnTagged("CommonMethods","是否跟随系统 : $this")
            }
        }

        /**
         * 从原生获取APP的ID等信息
         */
        fun getAppInfoJson(): String {
            // Keys are filled only when the main config has basicInfo; otherwise the map stays
            // empty and is serialized empty. The values mix config, device and UI state: device
            // UUID, dark mode as 1 or 0, status bar height converted from px to dp and sent as a
            // string, the common language sign, and the app style.
            val map = mutableMapOf<String,Any?>()
            val basicInfo = ConfigCenter.mainJson?.basicInfo
            if (basicInfo != null) {
                map["appid"] = basicInfo.appId
                map["system"] = DeviceHelper.getSystemName()
                map["program_type"] = "Android"
                map["device_token"] = AppUtils.getDeviceUuid(BaseApplication.getApplication())
                map["program_version"] = basicInfo.appVersion
                map["program_name"] = basicInfo.appName
                map["companyid"] = basicInfo.companyId
                map["deviceInfo"] = DeviceInfo(Build.VERSION.SDK_INT.toString())
                map["systemThemeStyle"] = if (AppUtils.isDarkMode(BaseApplication.getApplication())) 1 else 0
                map["appStatusBarHeight"] = ScreenUtils.pxToDp(BaseApplication.getApplication(),ScreenUtils.getStatusBarHeight(BaseApplication.getApplication())).toString()
                map["currentLanguage"] = getCurrentLanguageSign()
                map["currentAppStyle"] = TabbarStore.getAppStyle()
            }
            return JsonUtils.toJson(map)
        }

        /**
         * 根据配置标识获取页面名称
         * @param sign 配置标识
         */
        fun getPageName(sign: String): String {
            // Each configMap value is JSON text, and the page name is its top-level "pageName"
            // string. "" comes back when the sign is not a key or the JSON has no such field.
            val configMap = ConfigCenter.configMap
            return if (configMap.containsKey(sign)){
                val json = configMap[sign] as String? ?: ""
                val jsonObject = org.json.JSONObject(json)
                if (jsonObject.has("pageName")) jsonObject.getString("pageName") else ""
            }else
                ""
        }

        /**
         * 获取当前框架信息
         */
        fun getFrameworkInfo(): String {
            val map = ConfigCenter.getFrameworkInfo().toMutableMap()
            return JsonUtils.toJson(map)
        }

        /**
         * 获取原生图片资源的本地路径
         * @param resourceName 图片文件名
         */
        fun getNativeImagePath(resourceName: String): String {
            Logger.logDebugTagged("CommonMethods", "getNativeImage: $resourceName")
            // Search order: images/global under the current remote config path, then the theme
            // directory, then a drawable with the same base name copied into the theme directory,
            // then assets/global copied there. Only the first two steps return early. Otherwise
            // the theme-directory path is returned whether or not a copy succeeded, so the file
            // may not exist.
            val ctxRoot = ConfigCenter.themeDirectory()
            val ctxRemote = ConfigCenter.currentConfigPath ?: ""
            var imagePath = ""
            // 1. 首先尝试从远程模板加载，如果文件存在就直接使用
            imagePath = ctxRemote + File.separator + "images" + File.separator + "global" + File.separator + resourceName
            // With an empty remote path, the candidate would start with a bare separator, so the
            // remote branch is tried only when a config path is set.
            if (ctxRemote.isNotEmpty()&& BitmapUtils.fileExists(imagePath)) {
                Logger.logDebugTagged("CommonMethods", "getNativeImage from remote config: $imagePath")
                return imagePath
            }

            imagePath = ctxRoot + File.separator + resourceName

            // 按优先级查找图片资源：文件 -> Drawable -> Assets
            if (BitmapUtils.fileExists(imagePath)) {
                Logger.logDebugTagged("CommonMethods", "getNativeImage from file: $imagePath")
                return imagePath
            }
            // 获取不带扩展名的文件名
            val baseName = resourceName.split(".").first()
            val context = BaseApplication.getApplication()

            // 2. 尝试从 Drawable 加载
            if (BitmapUtils.saveDrawableByName(context, baseName, ctxRoot, resourceName)) {
                Logger.logDebugTagged("CommonMethods", "从drawable获取")
            }
            // 3. 尝试从 Assets 加载
            else {
                val assetName = "global" + File.separator + resourceName
                if (BitmapUtils.copyAsset(context, assetName, ctxRoot, resourceName)) {
                    Logger.logDebugTagged("CommonMethods", "从Assets获取")
                }
            }

            Logger.logDebugTagged("CommonMethods", "最终资源路径为: $imagePath")
            return imagePath
        }

        /**
         * 读取配置文件中的配置项
         * @param arguments 包含配置标识 sign 与配置路径 keyPath
         */
        fun getAppConfig(arguments: com.alibaba.fastjson.JSONObject?): String {
            Logger.logDebugTagged("CommonMethods", "hmasGetAppConfig------》${arguments?.toJSONString()}")

            // Resolves a value from a config file. sign picks the file, with ".json" removed, or
            // "main" when sign is absent. keyPath, split on "/", walks nested maps. Without
            // keyPath, or on any read or parse error, the result is {"result":null}.
            if (arguments != null) {
                // 未提供 sign 时默认使用 main.json 配置文件
                val configName = if (arguments.containsKey("sign")) arguments.getString("sign").replace(".json", "") else "main"

                try {
                    val configJson = readConfigJson(configName)

                    // 解析JSON为Map
                    var itemData = JsonUtils.fromJson(configJson, Map::class.java)

                    // 如果提供了 keyPath 则提取对应的配置项
                    if (arguments.containsKey("keyPath")){
                        // Example: with config {"a":{"b":5}} and keyPath "a/b", key "a" yields a
                        // map that becomes currentData, then key "b" yields 5 at the last index,
                        // giving {"result":5}. If a middle key maps to a non-map value,
                        // currentData stays on the previous level and the next key is looked up
                        // there. A missing last key gives {"result":null}.
                        val pathParts = arguments.getString("keyPath").split("/")
                        var currentData: Map<*, *> = itemData
                        var item : Any? = null
                        pathParts.forEachIndexed { index, key ->
                            val currentItem = currentData[key]
                            if (currentItem is Map<*, *>) {
                                currentData = currentItem
                            }
                            if (index == pathParts.size - 1) {
                                item = currentItem
                            }
                        }
                        Logger.logDebugTagged("CommonMethods", "hmasGetAppConfig------》$item")
                        val itemMap = mapOf("result" to item)
                        val useJson = JsonUtils.toJson(itemMap)
                        return useJson
                    }
                } catch (e: Exception) {
                    // 读取或解析失败时返回空结果
                }
            }
            val itemMap = mapOf("result" to null)
            val useJson = JsonUtils.toJson(itemMap)
            return useJson
        }


        @Throws(IOException::class)
        fun readConfigJson(sign: String): String {
            // Text already in ConfigCenter.configMap is served first. Otherwise
            // assets/configs/<sign>.json is read and cached, so later calls and getPageName see
            // the same text. An IOException from a missing asset reaches the caller.
            if (!TextUtils.isEmpty(ConfigCenter.configMap[sign])) {
                // 从缓存中读取
                Logger.logDebugTagged("CommonMethods", "readConfigsFromAssets--------------->从缓存中读取")

                return ConfigCenter.configMap[sign]!!
            } else {
                Logger.logDebugTagged("CommonMethods", "readConfigsFromAssets--------------->从assets中读取")
                val bufferedReader = BufferedReader(
                    InputStreamReader(
                        BaseApplication.getApplication().resources.assets.open("configs${File.separator}${sign}.json")
                    )
                )
                bufferedReader.use {
                    val stringBuilder = StringBuilder()
                    var strLine: String?

                    while (bufferedReader.readLine().also { strLine = it } != null) {
                        stringBuilder.append(strLine)
                    }
                    // 将读取到的数据存入缓存中
                    ConfigCenter.configMap[sign] = stringBuilder.toString()
                    return stringBuilder.toString()
                }
            }
        }

        fun openLoginPage(map: Map<String, Any>? = null){

            // The login page opens as a presented route. Extra params are appended through
            // RouteRegistry, and if that returns null the base route is used unchanged.
            var loginRoute: String = "hmas://builtin/f_buildin_login?pageTransition=present"
            if (map != null) {
                val url = RouteRegistry.appendParams(loginRoute, map)
                if (url != null) {
                    loginRoute = url
                }
            }

            // The route opens from whatever activity FlutterBoost reports as current at the moment
            // of the call.
            val currentActivity = FlutterBoost.instance().currentActivity()
            RouteNavigator.open(loginRoute, currentActivity)
        }

        suspend fun requestImageStoragePermission(): Boolean {
            val context = FlutterBoost.instance().currentActivity()
            val permissions = NotificationPermissionRequester.imagePermissions()
            // Returns true at once when the permissions are already held. Otherwise it suspends
            // until the system request calls back with whether all were granted. The rationale
            // step always continues the request without showing any UI.
            if (NotificationPermissionRequester.hasPermissions(context, permissions)) return true
            return suspendCoroutine { continuation ->
                PermissionUtils.permission(*permissions)
                    .rationale { _, shouldRequest ->
                        Logger.logDebugTagged("CommonMethods", "requestImageStoragePermission----->权限申请")
                        shouldRequest.again(true)
                    }
                    .callback { isAllGranted, _, _, _ ->
                        continuation.resume(isAllGranted)
                        Logger.logDebugTagged("CommonMethods", "requestImageStoragePermission----->权限申请")
                    }
                    .request()
            }
        }

        /**
         * 系统日历添加日程提醒
         * @param title 日程标题
         * @param desc 日程描述
         * @param userName 用户名
         * @param startTime 开始时间
         * @param endTime 结束时间
         */
        fun addCalendarEvent(
            context: Context,
            title: String,
            desc: String,
            userName: String,
            startTime: String,
            endTime: String
        ): Boolean {
            // Wraps the five fields into a CalendarInfo and returns what addEvent reports.
            // removeCalendarEvent builds a CalendarInfo from the same five fields and passes
            // buildKey's result for it, together with title and startTime.
            val calendarService = CalendarEventChecker
            return calendarService?.let {
                calendarService.addEvent(
                    context, CalendarInfo(title, desc, userName, startTime, endTime)
                )
            } ?: false
        }

        fun addCalendarEventSimple(
            context: Context,
            title: String,
            desc: String,
            startTime: String
        ): Boolean {
            val calendarService = CalendarEventChecker
            return calendarService?.let {
                // This simpler variant passes only title, description and start time, and builds
                // no CalendarInfo.
                calendarService.addSimpleEvent(context, title, desc, startTime)
            } ?: false
        }

        fun removeCalendarEvent(
            context: Context,
            title: String,
            desc: String,
            userName: String,
            startTime: String,
            endTime: String
        ): Boolean {
            val calendarService = CalendarEventChecker
            return calendarService?.let {
                calendarService.removeEvent(
                    context, title, calendarService.buildKey(CalendarInfo(title, desc, userName, startTime, endTime)), startTime
                )
            } ?: false
        }

        /**
         * 检查权限，operate 为 "0" 时在未授权的情况下发起申请
         */
        fun checkNotificationPermission(
            context: Context,
            operate: String,
            permissionResult: (Boolean) -> Unit
        ) {
            // operate "0" means: request the notification permissions when missing and report the
            // user's answer. Any other value just reports false when permissions are missing. When
            // they are already granted, true is reported right away whatever operate is.
            if (!NotificationPermissionRequester.hasPermissions(context, NotificationPermissionRequester.notificationPermissions())) {
                if (operate != "0") {
                    permissionResult(false)
                    return
                }
                PermissionSettingsHelper.requestPermissions(context, NotificationPermissionRequester.notificationPermissions()) { granted ->
                    permissionResult(granted)
                }
            } else {
                permissionResult(true)
            }
        }

        /**
         * 打开评论页
         */
        fun openCommentPage(
            context: Context,
            params: MutableMap<String, Any>
        ) {
            // These two fields are written into the caller's map, so the map must be mutable and
            // the caller sees the change. pageTransparent is forced to "1". A pageTransition the
            // caller set is kept; otherwise the name of PageTransition.none is used. The
            // comment-input and share pages below set the same two fields.
            params["pageTransparent"] = "1"
            params["pageTransition"] = params["pageTransition"] ?: PageTransition.none.name

            RouteNavigator.openWithParams(
                "hmas://comment/f_hmas_comment",
                context,
                params
            )
        }


        /**
         * 打开评论输入页
         */
        fun openCommentInputPage(
            context: Context,
            params: MutableMap<String, Any>
        ) {
            params["pageTransparent"] = "1"
            params["pageTransition"] = params["pageTransition"] ?: PageTransition.none.name
            RouteNavigator.openWithParams(
                "hmas://comment/f_hmas_comment_input",
                context,
                params
            )
        }



        /**
         * 打开分享页
         */
        fun openSharePage(
            context: Context,
            params: MutableMap<String, Any>
        ) {
            params["pageTransparent"] = "1"
            params["pageTransition"] = params["pageTransition"] ?: PageTransition.none.name

            RouteNavigator.openWithParams(
                "hmas://share/f_hmas_share",
                context,
                params
            )
        }

        /**
         * 处理分享逻辑
         * @param activity 当前Activity
         * @param arguments 分享参数
         * @param onSuccess 成功回调
         * @param onFail 错误回调
         */
        fun shareContent(activity: Activity, arguments: Map<String, String>, onSuccess: () -> Unit, onFail:(Throwable) -> Unit,) {
            SharePlatform.fromValue(arguments["shareType"])
            // The model is built off the main thread, then sharing and the callbacks run on the UI
            // thread. On success, the share task is reported (only if a token exists) before
            // onSuccess runs. Failure reaches onFail as a Throwable with the message "share
            // failed".
            buildShareModel(activity, arguments) { model ->
                AccountManager.share(activity, model) { succeed ->
                    if (succeed) {
                    reportTask()
                    onSuccess.invoke()
                    } else
                    onFail.invoke(Throwable("share failed"))
                }
            }
        }

        /**
         * 在子线程中组装分享数据
         */
        fun buildShareModel(activity: Activity, map: Map<String, String>, callback: (ShareModel) -> Unit) {
            thread {
                // Serializing the map and parsing it back as ShareModel maps argument keys onto
                // ShareModel fields by their JSON names. The result is handed to callback on the
                // activity's UI thread.
                val model = JsonUtils.fromJson(JsonUtils.toJson(map), ShareModel::class.java)
                activity.runOnUiThread { callback(model) }
            }
        }


        fun openMarketDetails(context: Context, pkgName: String) {
            try {
                // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. If no app
                // can handle market URIs, startActivity throws ActivityNotFoundException, which is
                // swallowed here, so the call does nothing.
                val uri = Uri.parse("market://details?id=$pkgName")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (ignored: Exception) {
                // 没有可用的应用市场时忽略
            }
        }

        fun isPackageInstalled(context: Context, packageName: String): Boolean {
            // Scans the installed packages one by one. On Android 11 and later the list holds only
            // packages visible to this app, so the result depends on the manifest's package
            // visibility declarations.
            val manager = context.packageManager
            val installedPackages = manager.getInstalledPackages(0)
            for (info in installedPackages) {
                if (info.packageName == packageName) {
                    return true
                }
            }
            return false
        }

        /**
         * 打开某个地址
         * @param route 路由地址
         */
        fun openRoute(route: String) {
            val activity = FlutterBoost.instance().currentActivity()
            RouteNavigator.open(route, activity)
        }

        /**
         * 拨打电话页面
         */
        fun dialPhone(context: Context, phoneNum: String) {
            // Adds the "tel:" scheme when missing: "123" becomes "tel:123", and "tel:123" is kept
            // as is. ACTION_DIAL only opens the dialer with the number filled in; it places no
            // call.
            val uriString = if (!phoneNum.startsWith("tel:")) "tel:$phoneNum" else phoneNum
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse(uriString))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * 申请电话权限后拨打电话
         */
        fun callPhone(activity: Activity, phoneNum: String) {
            // CALL_PHONE is checked directly, but the request uses the "PHONE" group name, which
            // the permission library expands. After a grant, the number is handed to dialPhone. A
            // plain denial does nothing. A permanent denial shows a toast and opens the app's
            // system settings page.
            if (!NotificationPermissionRequester.hasPermissions(activity, arrayOf("android.permission.CALL_PHONE"))) {
                val permissions = arrayOf("PHONE")
                PermissionUtils.permission(*permissions)
                    .rationale { transActivity, shouldRequest ->
                        AlertDialog.Builder(transActivity)
                            .setTitle(StringResolverHelper.getString(BaseR.string.hmas_permission_apply))
                            .setMessage(StringResolverHelper.getString(BaseR.string.hmas_apply_call_permissions_tip))
                            .setPositiveButton(StringResolverHelper.getString(BaseR.string.hmas_agree)) { _, _ ->
                                shouldRequest.again(true)
                            }
                            .setNegativeButton(StringResolverHelper.getString(BaseR.string.hmas_cancel)) { _, _ ->
                                shouldRequest.again(false)
                            }
                            .show()
                    }
                    .callback { isAllGranted, _, deniedForever, _ ->
                        if (isAllGranted) {
                            dialPhone(activity, phoneNum)
                        } else if (deniedForever.isNotEmpty()) {
                            Logger.logDebugTagged("CommonMethods", "前往系统设置")
                            ToastHelper.showShortMessage(PermissionSettingsHelper.buildMessage(activity, permissions))
                            PermissionUtils.launchAppDetailsSettings()
                        }
                    }
                    .request()
            } else {
                dialPhone(activity, phoneNum)
            }
        }

        /**
         * 请求地理位置权限并获取定位
         */
        suspend fun getLocation(): String {
            val activity = FlutterBoost.instance().currentActivity()
            // When permission is already held, no request is made. Otherwise coarse and fine
            // location are requested and the coroutine suspends until the answer arrives, with the
            // rationale continuing without UI. The result is the location JSON when allowed and ""
            // when denied.
            var json = ""
            if (NotificationPermissionRequester.hasPermissions(activity, NotificationPermissionRequester.locationPermissions()))
            {
               json = getCachedLocation()
            }else
            {
                val permissions = arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                val permissionGranted = suspendCoroutine<Boolean> { continuation ->
                    PermissionUtils.permission(*permissions)
                        .rationale { _, shouldRequest -> shouldRequest.again(true) }
                        .callback { allGranted, _, _, _ -> continuation.resume(allGranted) }
                        .request()
                }
                if (permissionGranted)
                    json = getCachedLocation()
            }
            return json
        }

        /**
         * 获取定位信息
         */
        suspend fun getCachedLocation(): String {
            // Resolves to "{}" when no location provider is registered. Otherwise it waits for one
            // requestLocation callback and returns JSON with latitude, latitudeError, longitude,
            // longitudeError and type. Each value and its error come from the first and second
            // parts of the pair the provider supplies.
            return suspendCoroutine { continuation ->
                if (LocationProviderHolder.getProvider() == null) {
                    continuation.resume("{}")
                } else
                    LocationProviderHolder.getProvider()?.let {
                        it.requestLocation { latitude, longitude, resultType ->
                            val map = mapOf(
                                "latitude" to latitude.first,
                                "latitudeError" to latitude.second,
                                "longitude" to longitude.first,
                                "longitudeError" to longitude.second,
                                "type" to resultType
                            )
                            val jsonString = JSON.toJSONString(map)

                            Logger.logDebugTagged("CommonMethods", """getLocation: $jsonString""".trimIndent())
                            continuation.resume(jsonString)
                        }
                    }
            }
        }

        // 请求麦克风权限
        fun requestMicrophone(activity: Activity, callback: (String) -> Unit) {
            // Reports "true" when permission is granted, whether already or after the request, and
            // stops location updates in both cases. A denial that can be asked again reports
            // nothing. A permanent denial shows a toast and opens system settings, also without
            // calling back.
            val permissions = NotificationPermissionRequester.microphonePermissions()
            if (NotificationPermissionRequester.hasPermissions(activity, permissions)){
                callback("true")
                stopLocation()
            }else
            {
                PermissionUtils.permission("MICROPHONE")
                    .rationale { transActivity, shouldRequest ->
                        AlertDialog.Builder(transActivity)
                            .setTitle(StringResolverHelper.getString(BaseR.string.hmas_permission_apply))
                            .setMessage(StringResolverHelper.getString(BaseR.string.hmas_apply_recording_storage_permissions_tip))
                            .setPositiveButton(StringResolverHelper.getString(BaseR.string.hmas_agree)) { _, _ ->
                                shouldRequest.again(true)
                            }
                            .setNegativeButton(StringResolverHelper.getString(BaseR.string.hmas_cancel)) { _, _ ->
                                shouldRequest.again(false)
                            }
                            .show()
                    }
                    .callback { isAllGranted, _, deniedForever, _ ->
                        if (isAllGranted) {
                            callback("true")
                            stopLocation()
                        } else if (deniedForever.isNotEmpty()) {
                            Logger.logDebugTagged("CommonMethods", "前往系统设置")
                            ToastHelper.showShortMessage(PermissionSettingsHelper.buildMessage(activity, permissions))
                            PermissionUtils.launchAppDetailsSettings()
                        }
                    }
                    .request()
            }
        }

        /**
         * 开启定位
         */
        fun startLocation(callback: (String) -> Unit) {
            // Uses the application-wide LocationHelper singleton. Each call installs its listener
            // before starting, and stopLocation stops that same instance.
            val locationHelper = LocationHelper.getInstance(BaseApplication.getApplication())
            locationHelper.setListener { result -> callback(result) }
            locationHelper.start()
        }

        /**
         * 关闭定位
         */
        fun stopLocation() {

            LocationHelper.getInstance(BaseApplication.getApplication()).stop()
        }


        fun scanQrCode(disableGoResult: Boolean, result: (String) -> Unit) {
            Logger.logDebugTagged("CommonMethods", "getScanQRCode")

            // The result callback is stored in CallbackHolder for later use. This is a single
            // slot, so a second scan started before the first returns replaces the first caller's
            // callback.
            CallbackHolder.callback = result
            val activity = FlutterBoost.instance().currentActivity()
            ARouter.getInstance().build("/scan/ScanStyle1")
                .withBoolean("disableGoResult", disableGoResult)
                .navigation(activity)
        }

        /**
         * 扫码
         */
        fun goToNativeScan() {
            Logger.logDebugTagged("CommonMethods", "goToNativeScan")
            val activity = FlutterBoost.instance().currentActivity()
            // Opens the same scan route as scanQrCode, but sets neither a callback nor the
            // disableGoResult flag.
            ARouter.getInstance().build("/scan/ScanStyle1").navigation(activity)
        }

        /**
         * 识别图片中的二维码
         */
        fun decodeQRCode(bitmap: Bitmap, onResult: (String) -> Unit) {
            Logger.logDebugTagged("CommonMethods", "decodeQR")
            // Decoding is delegated to QrUtils, which delivers the text to onResult.
            QrUtils.decodeQr(bitmap, onResult)
        }

        /**
         * 拍照
         * @param deviceFront 为 "1" 时使用前置摄像头
         */
        suspend fun captureCamera(deviceFront: String): String {
            val currentActivity = FlutterBoost.instance().currentActivity()
            val permissions = arrayOf("android.permission.CAMERA")
            // Without camera permission, this starts the request and returns "false" at once,
            // without waiting for the answer, so the caller has to call again after a grant. A
            // permanent denial also opens system settings.
            if (!NotificationPermissionRequester.hasPermissions(currentActivity, permissions)) {
                PermissionUtils.permission(*permissions)
                    .rationale { transActivity, shouldRequest ->
                        AlertDialog.Builder(transActivity)
                            .setTitle(StringResolverHelper.getString(BaseR.string.hmas_permission_apply))
                            .setMessage(StringResolverHelper.getString(BaseR.string.hmas_apply_camera_permissions_tip))
                            .setPositiveButton(StringResolverHelper.getString(BaseR.string.hmas_agree)) { _, _ ->
                                shouldRequest.again(true)
                            }
                            .setNegativeButton(StringResolverHelper.getString(BaseR.string.hmas_cancel)) { _, _ ->
                                shouldRequest.again(false)
                            }
                            .show()
                    }
                    .callback { isAllGranted, _, deniedForever, _ ->
                        if (!isAllGranted && deniedForever.isNotEmpty()) {
                            Logger.logDebugTagged("CommonMethods", "前往系统设置")
                            ToastHelper.showShortMessage(PermissionSettingsHelper.buildMessage(currentActivity, permissions))
                            PermissionUtils.launchAppDetailsSettings()
                        }
                    }
                    .request()
                return "false"
            }
            // Suspends until the picker returns a photo, then resumes with the LocalMedia list
            // serialized to JSON. deviceFront "1" asks the picker to start with the front camera;
            // any other value keeps its default.
            return suspendCoroutine { continuation ->
                PictureSelector.create(FlutterBoost.instance().currentActivity())
                    .openCamera(SelectMimeType.ofImage())
                    .isCameraAroundState("1" == deviceFront)
                    .forResult(object : MediaSelectionCallback<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) = continuation.resume(JsonUtils.toJson(result))
                        override fun onCancel() {}
                    })
            }
        }

        /**
         * 申请权限后选择图片
         */
        suspend fun selectImages(count: Int): String {
            // When permission is missing, the request starts and "no access permission" is
            // returned at once. If the user then grants it, the gallery opens in a new MainScope
            // whose result does not reach this caller. With permission, the gallery allows 1 to
            // count images and the result is the LocalMedia list as JSON.
            if (!NotificationPermissionRequester.hasPermissions(FlutterBoost.instance().currentActivity(), NotificationPermissionRequester.imagePermissions())) {
                PermissionSettingsHelper.requestPermissions(FlutterBoost.instance().currentActivity(), NotificationPermissionRequester.imagePermissions()) { granted ->
                    if (granted) {
                        MainScope().launch { selectImagesDirectly(count) }
                    }
                }
                return "no access permission"
            }
            return suspendCoroutine { continuation ->
                PictureSelector.create(FlutterBoost.instance().currentActivity())
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideImageLoader.getInstance())
                    .setMaxSelectNum(count)
                    .setMinSelectNum(1)
                    .forResult(object : MediaSelectionCallback<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) = continuation.resume(JsonUtils.toJson(result))
                        override fun onCancel() {}
                    })
            }
        }

        /**
         * 直接选择图片
         */
        suspend fun selectImagesDirectly(count: Int): String {
            // Opens the gallery with no permission check, so permission must already be held. It
            // resumes with the picked images serialized to JSON.
            return suspendCoroutine { continuation ->
                PictureSelector.create(FlutterBoost.instance().currentActivity())
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideImageLoader.getInstance())
                    .setMaxSelectNum(count)
                    .setMinSelectNum(1)
                    .forResult(object : MediaSelectionCallback<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) = continuation.resume(JsonUtils.toJson(result))
                        override fun onCancel() {}
                    })
            }
        }

        /**
         * 直接选择视频
         */
        suspend fun selectVideoDirectly(): String {
            // Picks exactly one video, since the minimum and maximum are both 1. The result is the
            // LocalMedia list as JSON.
            return suspendCoroutine { continuation ->
                PictureSelector.create(FlutterBoost.instance().currentActivity())
                    .openGallery(SelectMimeType.ofVideo())
                    .setImageEngine(GlideImageLoader.getInstance())
                    .setMaxVideoSelectNum(1)
                    .setMinVideoSelectNum(1)
                    .forResult(object : MediaSelectionCallback<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) = continuation.resume(JsonUtils.toJson(result))
                        override fun onCancel() {}
                    })
            }
        }

        /**
         * 申请权限后选择视频
         */
        suspend fun selectVideo(): String {
            // Same flow as selectImages, but with video permissions. It returns "no permission" at
            // once when they are missing, and a later grant opens a picker whose result is not
            // returned here.
            if (!NotificationPermissionRequester.hasPermissions(FlutterBoost.instance().currentActivity(), NotificationPermissionRequester.videoPermissions())) {
                PermissionSettingsHelper.requestPermissions(FlutterBoost.instance().currentActivity(), NotificationPermissionRequester.videoPermissions()) { granted ->
                    if (granted) {
                        MainScope().launch { selectVideoDirectly() }
                    }
                }
                return "no permission"
            }
            return suspendCoroutine { continuation ->
                PictureSelector.create(FlutterBoost.instance().currentActivity())
                    .openGallery(SelectMimeType.ofVideo())
                    .setImageEngine(GlideImageLoader.getInstance())
                    .setMaxVideoSelectNum(1)
                    .setMinVideoSelectNum(1)
                    .forResult(object : MediaSelectionCallback<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) = continuation.resume(JsonUtils.toJson(result))
                        override fun onCancel() {}
                    })
            }
        }

        /**
         * 保存图片，url 为网络地址时先下载，否则按 base64 解析
         */
        fun saveImage(data: String, context: Context, showToast: Boolean = true, callback: (Boolean) -> Unit) {
            try {
                // data must be a JSON object with a "url" key. A value starting with "http" is
                // downloaded to the image save path as SaveImage_<millis> and decoded; anything
                // else is decoded as base64. Input without "url" returns without calling callback.
                // Bad JSON, an image that cannot be decoded, or a failed save all report false.
                val jsonObject = org.json.JSONObject(data)
                if (!jsonObject.has("url")) {
                    return
                }
                val url = jsonObject.optString("url")
                var bitmap: Bitmap? = null
                if (url.startsWith("http")) {
                    val savePath = ConfigCenter.getImageSavePath()
                    val fileName = "SaveImage_${System.currentTimeMillis()}"
                    HeaderManager.dispatch(
                        Request(url, returnSource = true, sync = true),
                        Task(
                            File::class.java,
                            ConfigFileDownloader(savePath, fileName),
                            object : DownloadObserver<File> { override fun onNext(file: File) { bitmap = BitmapFactory.decodeFile(file.absolutePath) } },
                            savePath = savePath,
                            saveName = fileName
                        ),
                        DataSource.Network
                    )
                } else {
                    bitmap = BitmapHelper.base64ToBitmap(url)
                }
                // bitmap is set inside the download observer, so this check sees the downloaded
                // image only if onNext ran before dispatch returned; otherwise false is reported.
                val target = bitmap
                if (target == null) {
                    callback(false)
                } else {
                    try {
                        BitmapUtils.saveBitmapToAlbum(context, target, showToast) { success -> callback(success) }
                    } catch (e: Exception) {
                        callback(false)
                    }
                }
            } catch (e: JSONException) {
                callback(false)
            }
        }

        /**
         * 读取文件并转为 base64
         */
        fun fileToBase64(path: String?): String {
            // Reads the file into a byte array sized from file.length() and encodes it with
            // Base64.DEFAULT, which inserts line breaks into the output. Any exception, such as a
            // null or missing path, leaves the result as "".
            var result = ""
            try {
                val file = File(path)
                val stream = FileInputStream(file)
                val bytes = ByteArray(file.length().toInt())
                stream.read(bytes)
                stream.close()
                result = Base64.encodeToString(bytes, Base64.DEFAULT)
            } catch (e: Exception) {
                // 读取失败时返回空字符串
            }
            return result
        }

        /**
         * 恢复默认字体缩放
         */
        fun resetFontScale(res: Resources) {
            // Sets the font scale back to 1.0, so the system font size setting no longer enlarges
            // text in these resources. Above API 23 the configuration is always reapplied, even
            // when the scale is already 1.0. At API 23 and below it is reapplied only when the
            // scale differs.
            val configuration = res.configuration
            if (Build.VERSION.SDK_INT > 23) {
                if (configuration.fontScale != 1.0f) {
                    configuration.fontScale = 1.0f
                }
                res.updateConfiguration(configuration, res.displayMetrics)
            } else if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f
                res.updateConfiguration(configuration, res.displayMetrics)
            }
        }

        /**
         * 根据配置获取字体文件名
         */
        fun getFontName(key: String): String {
            // fontList is a Gson JsonObject from the main config in which each key maps to a font
            // file name. A missing list or key returns "".
            val fontList = ConfigCenter.mainJson?.fontList
            if (fontList != null && fontList.has(key)) {
                return fontList.get(key).asString
            }
            return ""
        }

        /**
         * 获取字体文件路径，本地不存在时从资源或 Assets 复制
         */
        fun getFontPath(fontName: String): String {
            // Returns the path in the font directory even when both copy attempts fail, so the
            // file may be absent. The drawable lookup uses the name before the first dot, so
            // "Bold.ttf" becomes "Bold". The asset fallback is font/<fontName>.
            val fontFolder = ConfigCenter.fontDirectory()
            val fontPath = fontFolder + File.separator + fontName
            if (BitmapUtils.fileExists(fontPath)) {
                return fontPath
            }
            val baseName = fontName.split(".")[0]
            val application = BaseApplication.getApplication()
            if (!BitmapUtils.saveDrawableByName(application, baseName, fontFolder, fontName)) {
                BitmapUtils.copyAsset(application, "font" + File.separator + fontName, fontFolder, fontName)
            }
            return fontPath
        }

        /**
         * 发起支付
         */
        fun appCommonPay(data: String, callback: (String) -> Unit) {
            // Runs on the main thread inside SafeExecutor.execute. The current time in
            // milliseconds becomes the request id. It is the LiveDataBus key observed below and
            // also the first field of PayRequest, for example "12345" for both.
            Handler(Looper.getMainLooper()).post {
                SafeExecutor.execute {
                    val requestId = System.currentTimeMillis().toString()
                    val activity = FlutterBoost.instance().currentActivity()
                    if (activity != null) {
                        // The observer is bound to the activity's lifecycle, so LiveData drops it
                        // when the activity is destroyed. With no current activity, no observer is
                        // registered and callback never runs. The cast requires the activity to be
                        // a LifecycleOwner.
                        LiveDataBus.getOrCreateMultiProcessLiveData(requestId, org.json.JSONObject::class.java, false, true)
                            .observe(activity as LifecycleOwner) { json ->
                                if (json != null) {
                                    Logger.logDebugTagged("CommonMethods", "-----appCommonPay------->$json")
                                    callback(json.toString())
                                }
                            }
                    }
                    val jsonObject = org.json.JSONObject(data)
                    var channel: String? = null
                    if (jsonObject.has("channel")) {
                        val payChannel = jsonObject.getString("channel")
                        // Any channel other than "alipay" maps to "WeChatPay": "weixin" and an
                        // unknown value such as "card" both give "WeChatPay", while "alipay" stays
                        // "alipay". Without a "channel" key no payment starts. Invalid JSON in
                        // data throws inside the executed block.
                        channel = if (payChannel == "weixin" || payChannel != "alipay") "WeChatPay" else "alipay"
                    }
                    if (channel != null) {
                        PayManager.pay(channel, PayRequest(requestId, data))
                    }
                }
            }
        }

        /**
         * 发起网络请求
         */
        @Throws(JSONException::class)
        fun httpRequest(
            url: String,
            method: String,
            params: org.json.JSONObject,
            onNext: (String) -> Unit,
            onError: (Throwable) -> Unit
        ) {
            // Copies params into an insertion-ordered map of strings. getString turns non-string
            // values into text, so 5 becomes "5". The request and its callbacks are handled by
            // VersionChecker.requestString.
            val map = LinkedHashMap<String, String>()
            val keys = params.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                map[key] = params.getString(key)
            }
            VersionChecker.requestString(url, method, map, onNext, onError)
        }

        /**
         * 版本更新检查
         * @param onNext 结果回调
         * @param onError 失败回调
         */
        fun fetchData(
            activity: Activity,
            onNext: (Boolean) -> Unit = {},
            onError: (Throwable) -> Unit = {}
        ) {
            // Success goes through VersionUpdateHandler, which may show the update dialog before
            // calling onNext. The error lambda only forwards to onError.
            VersionChecker.checkVersion(
                VersionUpdateHandler(activity, onNext),
                { throwable ->
                    onError(throwable)
                }
            )
        }

        fun showVersionUpdateDialog(activity: Activity,result: VersionResult){
            val dialog = Dialog(activity, R.style.NoBackgroundDialog)
            val dialogBind = DataBindingUtil.inflate<DialogVersionUpdateBinding>(LayoutInflater.from(activity), R.layout.dialog_version_update, null, false)
            dialogBind.versionResult =result

            // Only upgrade_mode "force" makes a hard update; "soft", null or any other value is
            // treated as soft. A hard update hides the close button, consumes the back key, and
            // keeps the dialog open after the update button is pressed, so the user cannot leave
            // it.
            val hardUpdate = when (result.upgrade_mode) {
                "soft" -> false;
                "force" -> true;
                else -> false
            }

            dialogBind.close.setHidden(hardUpdate)


            dialog.setCanceledOnTouchOutside(false)
            // Returning true consumes the key. The back key is blocked only for hard updates; in
            // soft mode, back dismisses the dialog as usual.
            dialog.setOnKeyListener { dialogInterface, keyCode, event ->
                hardUpdate && keyCode == KeyEvent.KEYCODE_BACK

            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setWindowAnimations(R.style.AdvertisementAnimate)

            dialogBind.close.setOnClickListener {
                dialog.dismiss()
            }
            // The update button opens download_url in whichever app handles ACTION_VIEW for it. A
            // null URL opens nothing, and a soft dialog still closes.
            dialogBind.tvDialogUpdateUpdate.setOnClickListener{
                result.download_url?.also { downloadUrl ->
                    val uri = Uri.parse(downloadUrl)
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
                if (!hardUpdate) dialog.dismiss()

            }

            dialog.setContentView(dialogBind.root)
            dialog.also {
                // Skips showing while the activity is finishing, because showing a dialog on a
                // finishing activity can fail with a window token error.
                if (!activity.isFinishing) {
                    it.show()
                }
            }
        }

        /**
         * 音频操作上报
         */
        fun audioActionReport(arguments: String, success: (Any?) -> Unit) {
            Logger.logDebugTagged("CommonMethods", "audioActionReport")
            // Forwards the raw argument string to the Flutter side under the method name
            // "audioActionReport", and success receives Flutter's reply. The other report, like
            // and collect helpers below follow the same pattern with their own method names.
            FlutterInvokerRegistry.callFlutter("audioActionReport", arguments, success)
        }

        fun sendNewWebParamsToFlutter(arguments: String, success: (Any?) -> Unit) {
            Logger.logDebugTagged("CommonMethods", "sendNewWebParamsToFlutter")
            FlutterInvokerRegistry.callFlutter("audioActionReport", arguments, success)
        }

        /**
         * 原生截图
         */
        fun nativeScreenshot(arguments: String, success: (Any?) -> Unit) {
            Logger.logDebugTagged("CommonMethods", "nativeScreenShot")
            FlutterInvokerRegistry.callFlutter("nativeScreenshot", arguments, success)
        }

        /**
         * 更新用户信息
         */
        fun updateUserInfo(arguments: String, success: (Any?) -> Unit) {
            Logger.logDebugTagged("CommonMethods", "updateUserInfo")
            FlutterInvokerRegistry.callFlutter("updateUserInfo", arguments, success)
        }

        /**
         * 上报浏览记录
         */
        fun reportBrowserHistory(outLink: String, contentId: String, moduleId: String, map: Map<String, String>?) {
            // Put order decides precedence: id, outlink and module_id go in first, then entries
            // from map, then query parameters parsed from outLink, and later puts replace earlier
            // keys. For example, an outLink whose query has id=5 replaces contentId under "id".
            // Flutter's reply is ignored.
            val params = LinkedHashMap<String, Any?>()
            val urlParams = outLink.parseQueryParams()
            params["id"] = contentId
            params["outlink"] = outLink
            params["module_id"] = moduleId
            if (map != null) {
                params.putAll(map)
            }
            params.putAll(urlParams)
            Logger.logDebugTagged("CommonMethods", JsonUtils.toJson(params))
            FlutterInvokerRegistry.callFlutter("browserHistory", JsonUtils.toJson(params)) { }
        }

        /**
         * 埋点
         */
        fun reportVideoPlayData(arguments: String, success: (Any?) -> Unit) {
            Logger.logDebugTagged("CommonMethods", "nativeVideoPlayData")
            FlutterInvokerRegistry.callFlutter("nativeVideoPlayData", arguments, success)
        }

        fun reportTask(){
            // Skips the report when no token is stored. The URL is host joined with path from the
            // "taskTrigger" entry of the main config's api section; without that entry nothing is
            // sent. The method defaults to POST.
            val token = getToken()
            if (token.isEmpty()) return

            val dynamicConfig = ConfigCenter.mainJson
            val apiData = dynamicConfig?.api?.let { JsonUtils.getJsonElement<JsonObject>(it, "taskTrigger") }
            var taskUrl: String? = null
            var httpMethod: String? = null
            if (apiData != null) {
                val apiModel = JsonUtils.fromJsonElement(apiData, Api::class.java).api
                if (apiModel!= null){
                    taskUrl =   AppUtils.joinUrl(apiModel.host,apiModel.path)
                    httpMethod = apiModel.method
                }
            }
            // taskKey may be null, in which case toString sends the text "null" as task_key.
            val taskKey = ConfigCenter.mainJson?.taskTrigger?.share

            if (taskUrl == null) return
            // timestamp is in whole seconds, so 12345678 ms becomes "12345". Both result callbacks
            // are empty, so the outcome is neither logged nor shown.
            VersionChecker.requestTyped(
                taskUrl,
                httpMethod ?: "POST",
                mapOf(
                    "task_key" to taskKey.toString(),
                    "timestamp" to (System.currentTimeMillis() / 1000).toString()
                ),
                TaskTriggerModel::class.java,
                { },
                { }
            )
        }

        fun like(arguments: String, success: (Any?) -> Unit) {
            FlutterInvokerRegistry.callFlutter("hmasLikes", arguments, success)
        }

        /**
         * 取消点赞
         */
        fun cancelLikes(arguments: String, success: (Any?) -> Unit) {
            FlutterInvokerRegistry.callFlutter("hmasCancelLikes", arguments, success)
        }

        /**
         * 收藏
         */
        fun collect(arguments: String, success: (Any?) -> Unit) {
            FlutterInvokerRegistry.callFlutter("hmasCollect", arguments, success)
        }

        /**
         * 取消收藏
         */
        fun cancelCollect(arguments: String, success: (Any?) -> Unit) {
            FlutterInvokerRegistry.callFlutter("hmasCancelCollect", arguments, success)
        }

        /**
         * 转换坐标系
         */
        fun convertBd09ToGcj02(bdLon: Double, bdLat: Double): Map<String, Double> {
            // Converts BD09 coordinates to GCJ02. The input is shifted by fixed offsets, the
            // radius and angle of the shifted point are taken with small sin and cos corrections,
            // and the point is projected back. For example, bdLon 100.0 and bdLat 30.0 give x
            // 99.9935 and y 29.994 before the polar step. The map holds "lon" and "lat".
            val x = bdLon - 0.0065
            val y = bdLat - 0.006

            val z = sqrt(x * x + y * y) - 0.00002 * sin(y * 52.35987755982988)
            val theta = atan2(y, x) - 0.000003 * cos(x * 52.35987755982988)

            val gcjLon = z * cos(theta)
            val gcjLat = z * sin(theta)

            return hashMapOf("lon" to gcjLon, "lat" to gcjLat)
        }


        /**
         * 高德导航
         */
        fun navigateByAmap(context: Context, params: org.json.JSONObject) {
            if (!CommonMethods.isPackageInstalled(context, "com.autonavi.minimap")) {
                ToastHelper.showShortResource(BaseR.string.hmas_please_install_amap_client_first)
                return
            }
            val eLatitude = params.optString("eLatitude")
            val eLongitude = params.optString("eLongitude")
            val doubleLongitude = eLongitude.toDouble()

            val gcj02 = CommonMethods.convertBd09ToGcj02(doubleLongitude, eLatitude.toDouble())

            val geGPSLatitude = gcj02["lat"].toString() //终点纬度

            val geGPSLongitude = gcj02["lon"].toString() //终点经度


            // The URI uses the androidamap navi scheme with fixed sourceApplication, dev and style
            // values. setPackage limits the intent to that one app.
            val uri = StringBuffer()
            uri.append("androidamap://navi?sourceApplication=")
                .append("yitu8_driver")
                .append("&lat=")
                .append(geGPSLatitude)
                .append("&lon=")
                .append(geGPSLongitude)
                .append("&dev=")
                .append(1)
                .append("&style=")
                .append(0)

            val intent = Intent("android.intent.action.VIEW", Uri.parse(uri.toString()))
            intent.addCategory("android.intent.category.DEFAULT")
            intent.setPackage("com.autonavi.minimap")
            context.startActivity(intent)
        }

        /**
         * 百度导航
         */
        fun navigateByBaidu(context: Context, params: org.json.JSONObject) {
            if (!CommonMethods.isPackageInstalled(context, "com.baidu.BaiduMap")) {
                ToastHelper.showShortResource(BaseR.string.hmas_please_install_baidu_map_client_first)
                return
            }

            val sLatitude = params.optString("sLatitude")
            val sLongitude = params.optString("sLongitude")
            val eLatitude = params.optString("eLatitude")
            val eLongitude = params.optString("eLongitude")
            val baiduUri =
                StringBuffer()
            baiduUri.append("baidumap://map/navi?").append("location=")
                .append(eLatitude)
                .append(",")
                .append(eLongitude)
                .append("&type=TIME")


            val intent = Intent("android.intent.action.VIEW", Uri.parse(baiduUri.toString()))
            intent.setPackage("com.baidu.BaiduMap")
            context.startActivity(intent)
        }

        /**
         * 选择导航（底部 popup）
         */
        fun showNavigationPopup(context: Context, params: org.json.JSONObject) {
            // Inflates a full-screen popup and reuses three list items: the first starts the Amap
            // route, the second the Baidu route, and the third is hidden. Tapping the background
            // area or cancel dismisses the popup. Choosing a map item leaves the popup open.
            val popView = LayoutInflater.from(context).inflate(R.layout.popview_select_navigation, null)
            var popupWindow: PopupWindow? = PopupWindow(
                popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            popView.findViewById<View>(R.id.mod_wisdom_rl_manage_main).setOnClickListener {
                popupWindow?.dismiss()
            }
            popView.findViewById<View>(R.id.manage_button_cancel).setOnClickListener {
                popupWindow?.dismiss()
            }

            val amapItem = popView.findViewById<TextView>(R.id.mod_map_tv_amend_site)
            amapItem.text = StringResolverHelper.getString(BaseR.string.hmas_amap_navigation)
            amapItem.setOnClickListener {
                CommonMethods.navigateByAmap(context, params)
            }

            val baiduItem = popView.findViewById<TextView>(R.id.mod_map_tv_delete_site)
            popView.findViewById<View>(R.id.mod_map_tv_set_remark_name).visibility = View.GONE
            baiduItem.text = StringResolverHelper.getString(BaseR.string.hmas_baidu_navigation)
            baiduItem.setOnClickListener {
                CommonMethods.navigateByBaidu(context, params)
            }
            // context must be an Activity, because the popup is anchored to its focused view; any
            // other context throws ClassCastException here.
            popupWindow!!.showAtLocation((context as Activity).currentFocus, Gravity.BOTTOM, 0, 0)
        }

        /**
         * 本地图片加载
         */
        fun loadGlobalImage(resourceName: String) : Bitmap? {
            // Lists assets/global and requires an exact file-name match, so names are
            // case-sensitive and must include the extension. A listing error, a missing file, or a
            // decode error all yield null.
            val context = BaseApplication.getApplication()
            val assetManager = context.assets
            val assetPath = "global"
            val files = try {
                assetManager.list(assetPath)
            } catch (e: Exception) {
                null
            }
            val exists = files?.any { it == resourceName } == true
            if (!exists) return null

            return try {
                val path =  assetPath + File.separator + resourceName
                val inputStream = assetManager.open(path)
                BitmapFactory.decodeStream(inputStream)
            } catch (e: Exception) {
                null
            }
        }
    }
}
