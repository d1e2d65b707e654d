/*
 * Handles the result of releasing a wgt package to the run path. On code 1 it copies the cached
 * version to the running version, then posts a WgtReleaseCallbackTask that wraps this callback to
 * TaskDispatcher. Other codes are ignored. It keeps the SDK, the prefixed app id and the
 * auto-finish flag for that task.
 */
package com.zenbefen.hoosdk.framework;

import app.log.Logger;

import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;

import u0.TaskDispatcher;

public class WgtReleaseCallback implements IUniMPReleaseCallBack {
    public final HooSDK hooSdk;
    public final String appId;
    public final boolean finishLive;
    public WgtReleaseCallback(HooSDK hooSdk, String appId, boolean isAutoFinishLiveData) {
        this.hooSdk = hooSdk;
        this.appId = appId;
        finishLive = isAutoFinishLiveData;
    }

    @Override
    public void onCallBack(int code, Object data) {
        // Any code other than 1 is ignored, so nothing opens and the run version stays unchanged.
        if (1 == code) {
            Logger.debug("HooSDK", "openDravoNorWithPath ---- 释放wgt完成");
            // 释放wgt成功后，更新当前运行的小程序的版本号
            hooSdk.updateRunAppVersion();
            // 资源释放成功,运行资源包
            TaskDispatcher.getInstance().post(new WgtReleaseCallbackTask(this));
        }
    }
}
