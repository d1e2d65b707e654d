package com.zenbefen.hoosdk.framework;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * The module mini programs call for the host app's data; an app extends it (HmasModuleImpl) and
 * answers each method, the base answers with what the SDK itself knows.
 */
public class HooExpandModule extends WXModule {

    public void createShortCut(String data) {
    }

    /**
     * "{}" is an empty JSON object, so callers can parse the default like a real answer.
     */
    public String getAppSystemInfo() {
        return "{}";
    }

    /** The SDK's own host data: the app's Hoo id, the running mini program and its version. */
    public String getHostInfo(JSONObject data) {
        // Built on each call, so it shows the mini program running at that moment.
        JSONObject info = new JSONObject();
        info.put("appId", HooSDK.getInstance().getAppId());
        info.put("dravoNorId", HooSDK.getInstance().getDravoNorId());
        info.put("appVersion", HooSDK.getInstance().getAppVersion());
        return info.toJSONString();
    }

    public void getMobile(JSCallback callback) {
        // An empty string means no mobile is known.
        callback.invoke("");
    }

    public String getRequestHeader() {
        return "{}";
    }

    public void getUserInfo(JSONObject data, JSCallback callback) {
        // The default reply is an empty JSON object string.
        callback.invoke("{}");
    }

    public void navigateTo(JSONObject data, JSCallback callback) {
    }
}
