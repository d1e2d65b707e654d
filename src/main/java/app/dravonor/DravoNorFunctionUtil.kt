/*
 * Routes named requests to app features and sends each reply back as a string through a
 * HooAidlCallback. callHooExpandMethod either handles a request in this process through
 * dispatchMethod, or forwards it over AIDL to a bound service. dispatchMethod parses the JSON
 * arguments once and switches on the method name. Most handlers hand the JSON to CommonMethods and
 * pass its asynchronous result on to the callback. The singleton holds shared state in
 * aidlInterface and directInvoke, and once bindHooService runs, every later call takes the AIDL
 * route.
 */
package app.dravonor

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import app.log.Logger
import storage.PreferenceStore
import app.statistics.StatisticsReporter
import app.system.JsonUtils
import app.system.SystemUtil
import app.util.CommonMethods
import com.idlefish.flutterboost.FlutterBoost
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zenbefen.android.lib_architecture.base.ShortcutRouteActivity
import com.zenbefen.android.lib_architecture.framework.ApiConfigHolder
import com.zenbefen.android.lib_architecture.framework.HooAidlCallback
import com.zenbefen.android.lib_architecture.framework.HooAidlInterface
import com.zenbefen.android.lib_architecture.interfaces.IHooExpandMethod
import com.zenbefen.android.lib_architecture.model.ShareRequest
import com.zenbefen.android.lib_base.base.BaseApplication
import com.zenbefen.hoosdk.framework.HooSDK
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import invoker.FlutterInvokerRegistry
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException

object DravoNorFunctionUtil : IHooExpandMethod {
    /**
     * Emits exactly one Unit and then completes, so a subscriber's onNext runs once for each
     * Observable created with it.
     */
    fun emitOnce(emitter: ObservableEmitter<Unit>) {
        emitter.onNext(Unit)
        emitter.onComplete()
    }


    /**
     * Null until onServiceConnected stores the proxy, and null again after a disconnect, so the
     * next runWhenBound starts a new bind.
     */
    var aidlInterface: HooAidlInterface? = null
    /**
     * Starts true, and bindHooService sets it to false. Nothing in this object sets it back, so
     * after the first bind every request goes through the remote service.
     */
    var directInvoke: Boolean = true

    /**
     * 直接调用或通过AIDL调用HOO
     * @param methodName String
     * @param arguments String
     * @param callback HooAidlCallback
     */
    override fun callHooExpandMethod(
        methodName: String,
        arguments: String,
        callback: HooAidlCallback
    ) {
        // In direct mode the request runs on the caller's thread. Otherwise it is sent over AIDL,
        // waiting for a binding first if none exists.
        if (directInvoke) {
            dispatchMethod(methodName, arguments, callback)
        } else {
            runWhenBound {
                // The lambda reads aidlInterface when it runs, not when it is created, so a
                // deferred call uses the proxy stored by onServiceConnected.
                aidlInterface?.callHooExpandMethod(methodName, arguments, callback)
            }
        }
    }

    /**
     * Runs invokeMethod once on an RxJava io thread, off the caller's thread. onNext is the only
     * observer callback that does any work, and the Disposable is not kept, so the work cannot be
     * cancelled.
     */
    fun subscribeAndInvoke(invokeMethod: () -> Unit) {
        Observable.create<Unit> {
            emitOnce(it)
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())

            .subscribe(object : Observer<Unit> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Unit) {
                    invokeMethod()
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * With a live proxy the action runs at once on the caller's thread. Without one it runs later,
     * inside onServiceConnected. Each call made while the proxy is still null starts its own bind,
     * and each of those binds runs only its own pending action.
     */
    fun runWhenBound(invokeMethod: () -> Unit) {
        if (aidlInterface == null) {
            bindHooService(invokeMethod)
        } else {
            invokeMethod()
        }
    }

    fun bindHooService(invokeMethod: () -> Unit) {
        FlutterInvokerRegistry.invoker?.setUseUiThread(false)
        // This is set before the binding result is known, so later calls already go through
        // runWhenBound rather than dispatchMethod.
        directInvoke = false
        val intent = Intent()
        // Setting both a package and an action aims the bind at one service in a specific
        // installed package.
        intent.setPackage("com.zenbefen.android.yancwireless")
        intent.action = "com.android.hoge.action.HooService"
        val conn = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName) {
                FlutterInvokerRegistry.invoker?.setAidlInterface(null)
                // A generated AIDL Stub returns null from asInterface(null), so this clears the
                // stored proxy.
                aidlInterface = HooAidlInterface.Stub.asInterface(null)
            }

            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // The Flutter invoker and this object each receive a proxy for the same binder.
                // The deferred action runs only after both are set.
                FlutterInvokerRegistry.invoker?.setAidlInterface(HooAidlInterface.Stub.asInterface(service))
                aidlInterface = HooAidlInterface.Stub.asInterface(service)
                invokeMethod()
            }
        }

        // BIND_AUTO_CREATE starts the service if it is not running. The application context ties
        // the binding to the process rather than to an activity.
        BaseApplication.instance.bindService(intent, conn, Context.BIND_AUTO_CREATE)
    }

    /**
     * 创建快捷方式
     *[ShortcutRouteActivity]
     */
    fun createShortcut(activity: Activity, data: String?) {
        Logger.log("DravoNorFunctionUtil", "createShortCut")
        // isEmpty is true for both null and "", so the data!! below never sees null.
        if (TextUtils.isEmpty(data)) {
            return
        }
        // JSON parsing and shortcut creation run on an io thread, not on the caller's thread.
        subscribeAndInvoke {
            try {
                val jsonObject = org.json.JSONObject(data!!)
                //URL地址
                val iconUrl = if (jsonObject.has("iconUrl")) {
                    jsonObject.getString("iconUrl")
                } else {
                    ""
                }
                //名称
                val name = if (jsonObject.has("name")) {
                    jsonObject.getString("name")
                } else {
                    ""
                }
                //link
                val outLink = if (jsonObject.has("outLink_android")) {
                    jsonObject.getString("outLink_android")
                } else {
                    ""
                }
                val context = BaseApplication.instance
                val intent = Intent(context, ShortcutRouteActivity::class.java)
                intent.action = Intent.ACTION_VIEW
                intent.putExtra("duplicate", false)
                intent.putExtra("isShortcut", true)
                // The launch intent carries the link as the outlink extra for
                // ShortcutRouteActivity.
                intent.putExtra("outlink", outLink)
                // Passes both the link and the intent that the created shortcut will fire.
                SystemUtil.createShortcut(activity, name, iconUrl, outLink, intent)
            } catch (e: JSONException) {
            }
        }
    }

    /**
     * Unknown method names match no branch and never get a callback. Some known names also reply
     * to no one: hmasMakeCall, goLogin, exitUniApp, sendHMASStatisticsData, navigateTo and
     * navigationToShare. For example, "hmasLikes" with data {"id":1} re-serializes the object and
     * passes it to CommonMethods.like.
     */
    fun dispatchMethod(service: String, data: String, callback: HooAidlCallback) {
        val jsonObject = JSON.parseObject(data)
        when (service) {
            "getAppSystemInfo" -> getAppSystemInfo(callback)   //app头信息
            "getAppLocationInfoCallback" -> getAppLocationInfoCallback(callback)   //app定位信息 异步回调
            "getRequestHeader" -> getRequestHeader(callback)     //获取域名请求头信息
            "getFontPath" -> getFontPath(jsonObject, callback)                     //自定义字体
            "updateUserInfo" -> updateUserInfo(jsonObject, callback)                   //更新用户信息
            "getMobile" -> getMobile(callback)             //获取手机号码
            "hmasStateManage" -> manageSubscribeState(jsonObject, callback)      //订阅状态修改
            "hmasMakeCall" -> callPhone(jsonObject)                //打电话  传入的是Map类型
            "hmasLikes" -> {                                   //收藏系列
                like(jsonObject, callback)
            }
            "hmasCancelLikes" -> {
                cancelLikes(jsonObject, callback)
            }
            "hmasCancelCollect" -> {
                cancelCollect(jsonObject, callback)
            }
            "hmasCollect" -> {
                collect(jsonObject, callback)
            }
            "requestShareTo" -> requestShare(jsonObject, callback)
            "goLogin" -> goLogin()                    //登录
            "exitUniApp" -> exitUniApp()
            "sendHMASStatisticsData" -> sendHMASStatisticsData(jsonObject)    //同一收集
            "getUserInfo" -> getUserInfo(jsonObject, callback)
            "navigateTo" -> navigateTo(jsonObject)                //跳转H5页面，传入Map类型
            "navigationToShare" -> navigationToShare(jsonObject)
        }
    }

    /**
     * Closes the HooSDK instance. dispatchMethod ignores the returned empty string.
     */
    fun exitUniApp(): String {
        Logger.log("DravoNorFunctionUtil", "exitUniApp")
        HooSDK.getInstance().close()
        return ""
    }

    /**
     * 拿到 Json 转 String 后的数据
     */
    fun getAppSystemInfo(callback: HooAidlCallback) {
        Logger.log("DravoNorFunctionUtil", "getAppSystemInfo")
        callback.callback(CommonMethods.getAppInfoJson())
    }

    /**
     * Builds a map from each requested font name to its path, for example ["a","b"] gives
     * {"a":pathA,"b":pathB}. Entries that are not strings are skipped, and a missing "names" key
     * yields "{}".
     */
    fun getFontPath(jsonObject: JSONObject, callback: HooAidlCallback) {

        val result = if (jsonObject.containsKey("names")) {
            val fontnamelist = jsonObject.getJSONArray("names")
            val fontmap = mutableMapOf<String, String>()
            fontnamelist.forEach {
                if (it is String)
                    fontmap[it] = CommonMethods.getFontPath(CommonMethods.getFontName(it))
            }
            JsonUtils.toJsonString(fontmap)
        } else "{}"

        callback.callback(result)
    }

    /**
     * 传递经纬度 数据
     */
    fun getAppLocationInfoCallback(callback: HooAidlCallback) {
        // Runs in GlobalScope, so the caller returns at once and the callback fires later from a
        // coroutine thread, tied to no lifecycle.
        GlobalScope.launch {
            val data = CommonMethods.getCachedLocation()
            Logger.log("DravoNorFunctionUtil", "getAppLocationInfoCallback:$data")
            callback.callback(data)
        }

    }

    fun updateUserInfo(jsonObject: JSONObject?, callback: HooAidlCallback) {
        // A null object is sent as "{}". The reply is whatever CommonMethods returns, converted
        // with toString.
        val postdata = jsonObject?.toJSONString() ?: "{}"
        CommonMethods.updateUserInfo(postdata) {
            Logger.log("DravoNorFunctionUtil", "Alex------->$it")
            callback.callback(it.toString())
        }
    }

    /**
     * 获取动态域名头信息
     */
    fun getRequestHeader(callback: HooAidlCallback) {
        Logger.log("DravoNorFunctionUtil", "getRequestHeader")
        callback.callback(CommonMethods.getFrameworkInfo())
    }

    /**
     * json格式  预留字段
     */
    fun getUserInfo(jsonObject: JSONObject, callback: HooAidlCallback) {
        Logger.log("DravoNorFunctionUtil", "getUserInfo")
        // needlogin may arrive as the string "1" or the number 1, and either one counts as a login
        // request.
        val needlogin: Any? = jsonObject.run {
            if (containsKey("needlogin")) {
                get("needlogin")
            } else null
        }

        val userInfo = CommonMethods.getUserInfoJson()

        // If user info is empty and login was requested, only the login page opens, and this
        // callback is never called on that path.
        if (userInfo.isNullOrEmpty()) {
            if (needlogin == "1" || needlogin == 1) {
                CommonMethods.openLoginPage()
            } else {//未显式的说明需要登陆 但是就是没数据
                callback.callback("{}")
            }
        } else {
            callback.callback(userInfo)
        }
    }

    fun cancelCollect(jsonObject: JSONObject, callback: HooAidlCallback) {
        Logger.log("DravoNorFunctionUtil", "hmasCancelCollect")
        val postdata = jsonObject.toJSONString()
        CommonMethods.cancelCollect(postdata) {
            callback.callback(it.toString())
        }
    }

    fun cancelLikes(jsonObject: JSONObject, callback: HooAidlCallback) {
        Logger.log("DravoNorFunctionUtil", "hmasCancelLikes")
        val postdata = jsonObject.toJSONString()
        CommonMethods.cancelLikes(postdata) {
            callback.callback(it.toString())
        }
    }

    fun collect(jsonObject: JSONObject, callback: HooAidlCallback) {
        Logger.log("DravoNorFunctionUtil", "hmasCollect")
        val postdata = jsonObject.toJSONString()
        CommonMethods.collect(postdata) {
            callback.callback(it.toString())
        }
    }

    fun like(jsonObject: JSONObject, callback: HooAidlCallback) {
        Logger.log("DravoNorFunctionUtil", "hmasLikes")
        val postdata = jsonObject.toJSONString()
        CommonMethods.like(postdata) {
            callback.callback(it.toString())
        }
    }

    /**
     *  管理订阅状态
     *  getIsSubscribed 参数 subscribeID 返回 isSubscribed
     *  getIsSubscribedArray 返回 json string
     *  setSubscribe 参数 subscribeID; isSubscribed
     *  reloadAllStorage 重新加载
     */
    fun manageSubscribeState(sourceJSON: JSONObject, callback: HooAidlCallback) {
        val postdata = sourceJSON.toJSONString()
        // methodName is read from the serialized request, and arguments falls back to an empty
        // object so the lookups below cannot fail on a missing key.
        val methodName = JsonUtils.getStringFromJson(postdata, "methodName")
        val arguments = if (sourceJSON.containsKey("arguments"))
            sourceJSON.getJSONObject("arguments")
        else
            JSONObject()

        val subscribeID = arguments.getString("subscribeID") ?: ""

        var data: String = ""
        // When no config is held, none of the operations runs and the caller receives "".
        ApiConfigHolder.config?.run {
            //尝试使用 token 来去关联用户
            currentText = CommonMethods.getToken().run {
                if (this.isNotEmpty()) {
                    substring(maxOf(0, length - 10), length)
                } else ""
            }

            when (methodName) {
                "setSubscribe" -> {
                    // The string "1" becomes 1 and a missing value becomes 0. Text that is not a
                    // number makes toInt throw.
                    val value = arguments.getString("isSubscribed")?.toInt() ?: 0
                    ApiConfigHolder.config?.applyValue(subscribeID, value)
                    Logger.log("DravoNorFunctionUtil", "保存订阅状态 ${subscribeID} $value")
                }
                "getIsSubscribed" -> {
                    resolveIndex(subscribeID)
                    // The value is quoted in the reply, for example {"isSubscribed":"1"}.
                    data = """{"isSubscribed":"${resolveIndex(subscribeID)}"}"""
                }
                "getIsSubscribedArray" -> {
                    // configName is returned to the caller unchanged.
                    data = configName
                }
                "reloadAllStorage" -> {
                    reload()
                }
            }
        }
        // setSubscribe, reloadAllStorage and unrecognised method names all reply with "".
        callback.callback(data)

    }

    /**
     * 跳转H5页面，传入Map类型
     */
    fun navigateTo(jsonObject: JSONObject) {
        Logger.log("DravoNorFunctionUtil", "navigateTo")
        if (jsonObject.containsKey("uri")) {
            val uri = jsonObject.get("uri") as String
            CommonMethods.openRoute(uri)
        }
    }

    /**
     * 打开分享页面
     */
    fun navigationToShare(jsonObject: JSONObject) {
        Logger.log("DravoNorFunctionUtil", "navigationToShare")
        val postdata = jsonObject.toJSONString()
        // Converts the fastjson object to text, then parses that text into ShareRequest, and
        // passes a mutable copy of its map to the share page.
        val shareRequest = JsonUtils.fromJson(postdata, ShareRequest::class.java)
        CommonMethods.openSharePage(FlutterBoost.instance().currentActivity(), shareRequest.toMap().toMutableMap())
    }

    /**
     * 分享参数
     * [com.zenbefen.android.lib_architecture.model.ShareRequest]
     */
    fun requestShare(jsonObject: JSONObject, callback: HooAidlCallback) {
        Logger.log("DravoNorFunctionUtil", "navigateTo")

        val postdata = jsonObject.toJSONString()
        val shareRequest = JsonUtils.fromJson(postdata, ShareRequest::class.java)

        // The posters are dropped from the map. Success and failure each send a fixed text reply,
        // so the caller learns only the outcome.
        CommonMethods.shareContent(
            FlutterBoost.instance().currentActivity(),
            shareRequest.toMapWithoutPosters(),
            { callback.callback("分享成功") },
            { callback.callback("分享失败") }
        )
    }

    /**
     * 拨打电话
     */
    private fun callPhone(jsonObject: JSONObject) {
        // The number comes from the "tel" key and the call starts from FlutterBoost's current
        // activity.
        CommonMethods.callPhone(FlutterBoost.instance().currentActivity(), jsonObject.getString("tel"))
    }

    /**
     * 同一收集
     */
    private fun sendHMASStatisticsData(jsonObject: JSONObject) {
        // The whole request is forwarded as JSON text together with the current activity.
        StatisticsReporter.report(FlutterBoost.instance().currentActivity(), jsonObject.toString())
    }

    fun goLogin(): String {
        CommonMethods.openLoginPage()
        return ""
    }

    /**
     * 获取手机号码
     */
    fun getMobile(callback: HooAidlCallback) {
        Logger.log("DravoNorFunctionUtil", "getMobile")
        // Reads stored user info under the key flutter.hmas_userInfo. If that entry is missing or
        // empty, or it has no member_mobile, the reply is "".
        val json = PreferenceStore.getString("flutter.hmas_userInfo")
        val mobile = if (json.isNullOrEmpty()) "" else {
            JSON.parseObject(json).getString("member_mobile") ?: ""
        }
        callback.callback(mobile)
    }
}
