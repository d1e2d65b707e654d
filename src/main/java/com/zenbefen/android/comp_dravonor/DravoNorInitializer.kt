/*
 * Sets up the Hoo mini-program runtime at startup. androidx.startup runs it after
 * ConfigCenterInitializer, and initializeInternal reads ConfigCenter.configMap. preInitialize
 * registers a lifecycle callback and a scheme handler. initializeInternal binds to the Hoo service
 * from every process except the service's own, then reads the "main" config JSON. When that JSON
 * has a HooSDK section, it registers the video component and base module, and it initializes
 * HooSDK only if both credentials are non-empty.
 */
package com.zenbefen.android.comp_dravonor

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.startup.Initializer
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.startup.ConfigCenterInitializer
import com.zenbefen.android.lib_base.base.BaseApplication
import com.zenbefen.android.lib_base.base.BaseInitializer
import com.zenbefen.hoosdk.framework.HooSDK
import hoo.HooSchemeHandler
import invoker.FlutterInvokerRegistry
import lifecycle.AppLifecycleHelper
import app.log.Logger
import navigation.SchemeNavigator
import org.json.JSONObject
import app.system.SystemUtil

class DravoNorInitializer : BaseInitializer() {

    /**
     * Listing ConfigCenterInitializer makes androidx.startup run it before this initializer.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(ConfigCenterInitializer::class.java)
    }

    override fun preInitialize(context: Context) {
        super.preInitialize(context)
        // A fresh DravoNorInitializer instance is registered as the lifecycle callback, so it is not
        // the same object that androidx.startup runs.
        AppLifecycleHelper.register(DravoNorInitializer())

        SchemeNavigator.addHandler(HooSchemeHandler())
    }

    override fun initializeInternal(context: Context) {
        super.initializeInternal(context)

        val systemUtil = SystemUtil.SystemUtilCompanion
        // Outside the process named "com.zenbefen.android.yancwireless", the app binds to the Hoo
        // service over IPC; inside that process no bind is made.
        if (!systemUtil.isCurrentProcess("com.zenbefen.android.yancwireless")) {
            connectToHooService(context)
        }

        Logger.debug(logTag(), "小程序初始化,当前进程为: ${systemUtil.resolveProcessName(context)}")

        val configMap = ConfigCenter.configMap
        // With no "main" entry the method stops here, so neither the component nor the base module
        // is registered.
        val value = configMap["main"] ?: return
        // Malformed JSON makes this constructor throw JSONException, which is not caught in this
        // method.
        val config = JSONObject(value)
        if (!config.has("thirdpartySDK")) {
            return
        }
        val thirdPartySDK = config.getJSONObject("thirdpartySDK")
        if (!thirdPartySDK.has("HooSDK")) {
            return
        }
        val hooConfig = thirdPartySDK.getJSONObject("HooSDK")
        // The component and base module are registered whenever a HooSDK section exists, even if
        // the credentials below turn out empty.
        HooSDK.getInstance().registerComponent("videoPlayer", HooVideoPlayer::class.java)
        HooSDK.getInstance().mBaseModule = HmasModuleImpl::class.java
        // getString throws if either field is absent; only values that are present but empty skip
        // initialize.
        val key = hooConfig.getString("hoo_key")
        val secret = hooConfig.getString("hoo_secret")
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(secret)) {
            // The application instance, not the passed context, is handed to the SDK.
            HooSDK.getInstance().initialize(BaseApplication.instance, key, secret)
        }
    }


    /**
     * 连接到hoo的server服务
     */
    private fun connectToHooService(context: Context) {
        // The Flutter invoker stops calling in-process before binding; the service connection
        // later supplies its service reference.
        FlutterInvokerRegistry.invoker?.setUseUiThread(false)
        val intent = Intent()
        //设置要启动的服务
        intent.setPackage("com.zenbefen.android.yancwireless")
        //设置服务隐式启动
        intent.setAction("com.android.hoge.action.HooService")
        //绑定服务
        context.bindService(intent, HooServiceConnection(), Context.BIND_AUTO_CREATE)
    }

    override fun needUserPrivacy(): Boolean {
        return true
    }


    /**
     * Returning false lets initializeInternal run in every process, which is why the process check
     * before the service bind is needed.
     */
    override fun onlyInitializeInMainProcess(): Boolean {
        //Application被创建的时候，内部会主进程和子进程都会执行Application#onCreate方法
        return false
    }

    override fun logTag(): String {
        return "DravoNorInitializer"
    }
}
