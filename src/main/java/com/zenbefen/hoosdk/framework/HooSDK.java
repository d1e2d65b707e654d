/*
 * Singleton entry point that starts the uni mini program runtime and opens, shows, hides, closes
 * and sends events to a mini program. initialize() must run first: it stores the application
 * context and credentials, initializes the SpUtil store, requests remote configs, registers Weex
 * modules and starts DCUniMPSDK once. Opening stores the id and open configuration on the shared
 * HooConfigure. It then either releases a wgt file whose path an earlier openWgtInternal saved, or
 * starts the welcome activity. Release goes through WgtReleaseCallback when the app is missing
 * from the run path or its cached version differs from the running one; otherwise the app opens
 * directly.
 */
package com.zenbefen.hoosdk.framework;

import a1.CacheUtil;
import app.log.Logger;
import a1.ResultUtil;
import a1.SpUtil;
import a1.UrlUtil;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.datasource.Mapper;
import com.zenbefen.hoonet.framework.NetworkCallback;
import com.zenbefen.hoosdk.framework.module.AbsHooExpandModule;
import com.zenbefen.hoosdk.framework.module.HooModule;
import com.zenbefen.hoosdk.model.DravoNorInfoResult;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import v0.PathConstants;
import w0.HooException;
import x0.HooConfigure;
import z0.NetworkManager;

public final class HooSDK {
    private static final String TAG = "HooSDK";

    /**
     * Starts false and is set to true by openWgtInternal only when it is called with its
     * auto-finish flag set.
     */
    private final MutableLiveData<Boolean> mFinishLiveData = new MutableLiveData<>(false);
    /**
     * Assigned only in the initialize request callback, on a code-200 result that parses; until
     * then it stays null.
     */
    public JSONObject mDravoNorConfigs;
    private boolean mUserPrivacy = false;
    private AbsHooExpandModule mAbsHooExpandModule;
    /**
     * Handle of the most recently opened mini program; close, hide, show and sendHooEvent return
     * false while it is null.
     */
    private IUniMP mIUniMP;
    /**
     * Application context stored by initialize; goToWelcome and openWgtInternal use it, so both
     * need initialize to have run.
     */
    private Context mContext;
    private HooConfigure mHooConfigure = new HooConfigure();
    /**
     * Must be set before initialize to be registered; initialize registers it under its simple
     * class name.
     */
    public Class<? extends HooExpandModule> mBaseModule;
    private HooSDK() {
    }

    /**
     * 校验wgtVersion与runVersion版本号是否一致
     * @return true：缓存wgt的版本号与正在运行版本号不一致
     * false: 缓存wgt的版本与正在运行版本号一致
     */
    private boolean checkCacheVersion() {
        String dravoNorId = HooSDK.getInstance().getDravoNorId();
        String cacheVer = SpUtil.getInstance().getString("wgt_version_" + dravoNorId, "0");
        String runVer = SpUtil.getInstance().getString("run_version_" + dravoNorId, "0");
        // Dots are stripped so the versions compare as integers: cached "1.2.3" becomes 123 and
        // running "1.2.4" becomes 124, which differ, so the result is true. A missing key reads as
        // "0".
        cacheVer = cacheVer.replace(".", "");
        runVer = runVer.replace(".", "");
        return Integer.parseInt(cacheVer) != Integer.parseInt(runVer);
    }

    /**
     * Copies only extra data, redirect path and arguments; every other option keeps the
     * UniMPOpenConfiguration default.
     */
    private UniMPOpenConfiguration generateUniOpenCfg(HooOpenConfigure hooOpenConfigure) {
        UniMPOpenConfiguration uniOpenCfg = new UniMPOpenConfiguration();
        uniOpenCfg.extraData = hooOpenConfigure.getExtraData();
        uniOpenCfg.redirectPath = hooOpenConfigure.getRedirectPath();
        uniOpenCfg.arguments = hooOpenConfigure.getArguments();
        return uniOpenCfg;
    }

    private void goToWelcome() {
        Intent intent = new Intent(mContext, DravoNorWelcomeActivity.class);
        // mContext is the application context, and Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void openWgtInternal(final String wgtPath) {
        openWgtInternal(wgtPath, true);
    }

    /**
     * 尝试打开缓存的wgt应用
     * @return true 有可用的缓存wgt
     */
    private boolean tryToOpenCacheWgt() {
        Logger.debug(TAG, "tryToOpenCacheWgt");
        // Reads the path that openWgtInternal recorded on an earlier open. An empty value or a
        // missing file returns false, and the callers then fall back to the welcome screen.
        String url = SpUtil.getInstance().getString("file_save_" +
                HooSDK.getInstance().getDravoNorId(), "");
        File file = new File(url);
        if (TextUtils.isEmpty(url) || !file.exists()) {
            return false;
        }
        // Passes false as the auto-finish flag, so a direct open from this path does not post to
        // the finish LiveData.
        HooSDK.getInstance().releaseDravoNorWithPath(url, false);
        CacheUtil.clearCache(false);
        return true;
    }

    /**
     * 更新当前运行的版本号
     */
    final void updateRunAppVersion() {
        SpUtil spUtils = SpUtil.getInstance();
        String dravoNorId = HooSDK.getInstance().getDravoNorId();
        String ver = spUtils.getString("wgt_version_" + dravoNorId, "");
        // Copying the cached version into the run version makes checkCacheVersion return false
        // next time, so the next open skips the release step; an empty cached version leaves the
        // run version unchanged.
        if (! TextUtils.isEmpty(ver)) {
            spUtils.putString("run_version_" + dravoNorId, ver);
        }
    }

    /**
     * 关闭小程序
     *
     * @return 关闭成功返回true, 没有打开的小程序时返回false
     */
    public boolean close() {
        if (mIUniMP != null) {
            Logger.print("关闭小程序");
            return mIUniMP.closeUniMP();
        }
        return false;
    }

    /**
     * 隐藏小程序
     *
     * @return 隐藏成功返回true, 未能成功隐藏或没有打开的小程序时返回false
     */
    public boolean hide() {
        if (mIUniMP != null) {
            Logger.print("隐藏小程序");
            return mIUniMP.hideUniMP();
        }
        return false;
    }

    /**
     * 初始化SDK相关配置, 默认未启动进程常驻
     *
     * @param context 上下文
     * @param appId   APPId
     * @param secret  密钥
     */
    public void initialize(Context context, String appId, String secret) {
        initialize(context, appId, secret, null);
    }

    /**
     * 初始化SDK相关配置, 默认未启动进程常驻
     *
     * @param context  上下文
     * @param appId    APPId
     * @param secret   密钥
     * @param modules  扩展模块列表
     */
    public void initialize(Context context, String appId, String secret,
                           Map<String, Class<? extends HooModule>> modules) {
        initialize(context, appId, secret, false, modules);
    }

    /**
     * 初始化SDK相关配置
     *
     * @param context          上下文
     * @param appId            APPId
     * @param secret           密钥
     * @param enableBackground 是否启动常驻进程
     */
    public void initialize(Context context, String appId,
                           String secret, boolean enableBackground) {
        initialize(context, appId, secret, enableBackground, null);
    }

    /**
     * 初始化SDK相关配置
     *
     * @param context          上下文
     * @param appId            APPId
     * @param secret           密钥
     * @param enableBackground 是否启动常驻进程
     * @param modules          扩展模块列表
     */
    public void initialize(Context context, String appId, String secret,
                           boolean enableBackground, Map<String, Class<? extends HooModule>> modules) {
        // Both credentials are checked before any field changes, so a HooException leaves the SDK
        // uninitialized.
        if (TextUtils.isEmpty(appId)) {
            throw new HooException("appId is empty!!");
        }
        if (TextUtils.isEmpty(secret)) {
            throw new HooException("appSecret is empty!!");
        }
        // Only the application context is kept, so no activity is held. SpUtil is initialized here
        // before the open flow reads or writes any of its keys.
        mContext = context.getApplicationContext();
        SpUtil.getInstance().init(context);
        mHooConfigure.setAppId(appId);
        mHooConfigure.setAppSecret(secret);

        // 初始化请求
        NetworkManager.getInstance().request(new NetworkCallback<DravoNorInfoResult>() {
            @Override
            public void onSuccess(DravoNorInfoResult result) {
                // Only a code-200 result updates mDravoNorConfigs; a parse error is logged and the
                // old value remains.
                if (result != null && result.getCode() == 200) {
                    String jsonStr = ResultUtil.extractResult(result.getResult());
                    try {
                        Logger.info(TAG, "获取Hoo小程序配置成功");
                        mDravoNorConfigs = JSON.parseObject(jsonStr);
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage(), e);
                    }
                }
            }

            @Override
            public void onFailure(DravoNorInfoResult result) {
                Logger.info(TAG, "获取Hoo小程序配置失败" + result);
            }

            @Override
            public Mapper<String, DravoNorInfoResult> getMapper() {
                // Turns the raw JSON response into a DravoNorInfoResult for onSuccess and
                // onFailure.
                return json -> JSON.parseObject(json, DravoNorInfoResult.class);
            }
        });

        CacheUtil.init();
        // A null or empty map skips module registration entirely.
        if (null != modules && modules.size() > 0) {
            Set<String> keys = modules.keySet();
            // Each module has its own try, so one that fails to register is skipped and the rest
            // are still registered.
            for (String key : keys) {
                try {
                    WXSDKEngine.registerModule(key, modules.get(key));
                } catch (WXException e) {
                }
            }
        }
        // The app's own module (set as mBaseModule) is registered under its class's simple name.
        if (mBaseModule != null) {
            // HooSDKEngine turns a registration failure into a false return, which is ignored
            // here.
            HooSDKEngine.registerModule(mBaseModule.getSimpleName(), mBaseModule);
        }

        // Because of this guard, repeated initialize calls keep the runtime's first configuration,
        // including its enableBackground value.
        if (!DCUniMPSDK.getInstance().isInitialize()) {
            DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                    // 如果应用不需要一直后台运行， 可将改属性设置为false
                    .setEnableBackground(enableBackground)
                    // 胶囊样式
                    .setCapsule(true)
                    .build();
            DCUniMPSDK.getInstance().initialize(context, config, new IDCUniMPPreInitCallback() {
                @Override
                public void onInitFinished(boolean success) {
                    // do nothing
                }
            });
        }
    }

    private void openDravoNor(String appId, HooOpenConfigure cfg) {
        HooSDK hooSdk = HooSDK.getInstance();
        // The id and open configuration must be stored before tryToOpenCacheWgt, because the
        // release and open steps read both from mHooConfigure.
        mHooConfigure.setDravoNorId(appId);
        hooSdk.setHooOpenConfigure(cfg);
        if (!tryToOpenCacheWgt()) {
            goToWelcome();
        }
    }

    /**
     * 通过url打开小程序
     *
     * @param url 小程序链接
     */
    public void openDravoNor(String url) {
        HooSDK hooSdk = HooSDK.getInstance();
        // The id comes from the URL and must be stored before the cache lookup, which builds its
        // key from it.
        mHooConfigure.setDravoNorId(UrlUtil.parseAppId(url));
        HooOpenConfigure configure = new HooOpenConfigure();
        // Extra data is parsed in both branches; a redirect path is set only when the URL carries
        // one.
        if (UrlUtil.hasRedirectPath(url)) {
            configure.setRedirectPath(UrlUtil.parseRedirectPath(url));
            hooSdk.setHooOpenConfigure(configure);
            configure.setExtraData(UrlUtil.parseExtraData(url));
        } else {
            configure.setExtraData(UrlUtil.parseExtraData(url));
        }
        hooSdk.setHooOpenConfigure(configure);
        if (!tryToOpenCacheWgt()) {
            goToWelcome();
        }
    }

    /*
     * 释放wgtPath路径地址小程序
     *
     * @param wgtPath 小程序资源包路径
     */
    public void releaseDravoNorWithPath(final String wgtPath) {
        releaseDravoNorWithPath(wgtPath, true);
    }


    /*
     * 释放wgtPath路径地址小程序
     *
     * @param wgtPath 小程序资源包路径
     * @param isAutoFinish 启动后是否更新结束状态
     */
    public void releaseDravoNorWithPath(final String wgtPath, final boolean isAutoFinish) {
        Logger.debug(TAG, "openDravoNorWithPath");
        UniMPReleaseConfiguration releaseConfiguration = new UniMPReleaseConfiguration();
        releaseConfiguration.wgtPath = wgtPath;
        // The runtime's app id is the stored id with "__UNI__" prefixed, so id "123" becomes
        // "__UNI__123".
        String appId = "__UNI__" + mHooConfigure.getDravoNorId();
        // 将资源包释放到指定的app
        if (!DCUniMPSDK.getInstance().isExistsApp(appId)
                || checkCacheVersion()) {
            DCUniMPSDK.getInstance().releaseWgtToRunPath(appId, releaseConfiguration,
                    new WgtReleaseCallback(this, appId, isAutoFinish));
        } else {
            Logger.debug(TAG, "open directly");
            openWgtInternal(appId, isAutoFinish);
        }
    }

    /**
     * 展示小程序
     *
     * @return 展示成功返回true, 未能展示或没有打开的小程序时返回false
     */
    public boolean show() {
        if (mIUniMP != null) {
            Logger.print("显示小程序");
            return mIUniMP.showUniMP();
        }
        return false;
    }

    /**
     * 打开小程序
     *
     * @param dravoNorId 小程序的id
     */
    final void openWgtInternal(String dravoNorId, boolean isAutoFinishLiveData) {
        // With no open configuration, the app opens without a redirect path, extra data or
        // arguments.
        HooOpenConfigure hooOpenConfigure = mHooConfigure.getOpenConfigure();
        try {
            Logger.debug(TAG, "openWgtInternal ---- 开始启动");
            if (hooOpenConfigure != null) {
                mIUniMP = DCUniMPSDK.getInstance().openUniMP(mContext, dravoNorId, generateUniOpenCfg(hooOpenConfigure));
            } else {
                mIUniMP = DCUniMPSDK.getInstance().openUniMP(mContext, dravoNorId);
            }
            // 记录资源包路径，供下次打开缓存的wgt使用
            String appId = HooSDK.getInstance().getDravoNorId();
            SpUtil.getInstance().putString("file_save_" + appId,
                    PathConstants.WGT_DIR_PREFIX + UrlUtil.parseWgtPath(dravoNorId));
        } catch (Exception e) {
        }
        // Runs after the try, so the true value is posted whether or not openUniMP threw.
        if (isAutoFinishLiveData) {
            HooSDK.getInstance().getFinishLiveData().postValue(Boolean.TRUE);
        }
    }

    /**
     * 向当前运行的小程序中发送事件
     *
     * @param event 事件名称
     * @param data  事件数据
     * @return 发送成功返回true, 发送失败返回false
     */
    public boolean sendHooEvent(String event, Object data) {
        // Events go only to a mini program that is currently running; in every other case the
        // method returns false.
        if (mIUniMP != null && mIUniMP.isRunning()) {
            return mIUniMP.sendUniMPEvent(event, data);
        }
        return false;
    }

    public String getAppId() {
        return mHooConfigure.getAppId();
    }

    public String getAppSecret() {
        return mHooConfigure.getAppSecret();
    }

    public String getDravoNorId() {
        return mHooConfigure.getDravoNorId();
    }

    public void setHooOpenConfigure(HooOpenConfigure cfg) {
        mHooConfigure.setOpenConfigure(cfg);
    }

    public String getAppVersion() {
        return mHooConfigure.getAppVersion();
    }

    public void registerComponent(String type, Class<? extends HooComponent> clazz) throws WXException {
        WXSDKEngine.registerComponent(type, clazz);
    }

    /**
     * 设置小程序事件回调
     *
     * @param hooEventCallback 事件回调
     */
    public void setOnHooEventCallback(HooEventCallback hooEventCallback) {
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String type, String event, Object data, DCUniMPJSCallback jsCallback) {
                // Each runtime event is passed on with its JS callback wrapped as a HooJsCallback
                // that forwards invoke.
                hooEventCallback.onHooEventReceive(type, event, data, new HooJsCallback() {
                    @Override
                    public void invoke(Object data) {
                        jsCallback.invoke(data);
                    }
                });
            }
        });
    }

    /**
     * 设置用户隐私标记
     *
     * @param privacy 隐私标记
     */
    public void setUserPrivacy(boolean privacy) {
        mUserPrivacy = privacy;
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public boolean isUserPrivacy() {
        return mUserPrivacy;
    }

    public AbsHooExpandModule getAbsHooExpandModule() {
        return mAbsHooExpandModule;
    }

    public void setAbsHooExpandModule(AbsHooExpandModule absHooExpandModule) {
        this.mAbsHooExpandModule = absHooExpandModule;
    }

    public MutableLiveData<Boolean> getFinishLiveData() {
        return mFinishLiveData;
    }

    public static HooSDK getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The JVM creates the single instance when this holder class is first initialized, for example
     * on the first getInstance call.
     */
    public static class InstanceHolder {

        public static final HooSDK instance = new HooSDK();

        public static HooSDK get() {
            return instance;
        }
    }
}
