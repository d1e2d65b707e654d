package x0;

import a1.SpUtil;

import com.zenbefen.hoosdk.framework.HooOpenConfigure;

/** The Hoo SDK's settings: the app's key and secret, the mini program being opened and how. */
public class HooConfigure {
    private String appId;
    private String appSecret;
    private String dravoNorId;
    private HooOpenConfigure openConfigure;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getDravoNorId() {
        return dravoNorId;
    }

    public void setDravoNorId(String dravoNorId) {
        this.dravoNorId = dravoNorId;
    }

    public HooOpenConfigure getOpenConfigure() {
        return openConfigure;
    }

    public void setOpenConfigure(HooOpenConfigure openConfigure) {
        this.openConfigure = openConfigure;
    }

    /** The version of the running mini program (HooSDK.updateRunAppVersion keeps it). */
    public String getAppVersion() {
        // Keyed per mini program as "run_version_" plus dravoNorId; an unset id reads the key
        // "run_version_null", and a missing entry gives an empty string.
        return SpUtil.getInstance().getString("run_version_" + dravoNorId, "");
    }
}
