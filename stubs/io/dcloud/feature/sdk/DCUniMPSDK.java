// Stands in for DCloud uni-app's DCUniMPSDK (the mini-program host): a wgt package is unzipped into the app's run folder, and an opened mini program is a plain activity naming its app id, page path and extra data; events it sends reach the host app's callback.
package io.dcloud.feature.sdk;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.DCUniMPActivity;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

public class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private Context context;
    private boolean initialized;
    private IOnUniMPEventCallBack eventCallBack;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public boolean isInitialize() {
        return initialized;
    }

    /**
     * The config is ignored here, so nothing in it (such as the capsule setting) changes how mini
     * programs open, unlike DCloud's SDK, which applies these options.
     */
    public void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        this.context = context.getApplicationContext();
        initialized = true;
        if (callback != null) callback.onInitFinished(true);
    }

    /** Where a released app's files are: <filesDir>/unimp/<appId>/www. */
    public File getAppRunPath(String appId) {
        return new File(context.getFilesDir(), "unimp/" + appId + "/www");
    }

    public boolean isExistsApp(String appId) {
        return context != null && new File(getAppRunPath(appId), "manifest.json").exists();
    }

    public void releaseWgtToRunPath(String appId, UniMPReleaseConfiguration configuration, IUniMPReleaseCallBack callBack) {
        File runPath = getAppRunPath(appId);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(configuration.wgtPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(runPath, entry.getName());
                if (!out.getCanonicalPath().startsWith(runPath.getCanonicalPath())) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(zip, os);
                }
            }
        } catch (IOException e) {
            callBack.onCallBack(-1, e.getMessage());
            return;
        }
        // A wgt without manifest.json is no uni-app package.
        if (isExistsApp(appId)) {
            callBack.onCallBack(1, null);
        } else {
            callBack.onCallBack(-1, "manifest.json not found in " + configuration.wgtPath);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
    }

    public IUniMP openUniMP(Context context, String appId) throws Exception {
        return openUniMP(context, appId, new UniMPOpenConfiguration());
    }

    public IUniMP openUniMP(Context context, String appId, UniMPOpenConfiguration configuration) throws Exception {
        if (!isExistsApp(appId)) {
            throw new Exception("uni-app " + appId + " is not released");
        }
        // The mini program opens as a plain activity in the host app's own process, unlike
        // DCloud's SDK, which runs mini programs in a separate process.
        Intent intent = new Intent(context, DCUniMPActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("appid", appId);
        intent.putExtra("redirectPath", configuration.redirectPath);
        if (configuration.extraData != null) intent.putExtra("extraData", configuration.extraData.toString());
        context.startActivity(intent);
        return new RunningUniMP(appId);
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        eventCallBack = callBack;
    }

    /** The mini program's side: an event it sends to the host app (uni.sendNativeEvent). */
    public void sendNativeEvent(String appId, String event, Object data, DCUniMPJSCallback callback) {
        if (eventCallBack != null) eventCallBack.onUniMPEventReceive(appId, event, data, callback);
    }

    private static class RunningUniMP implements IUniMP {
        private final String appId;

        RunningUniMP(String appId) {
            this.appId = appId;
        }

        private DCUniMPActivity page() {
            DCUniMPActivity page = DCUniMPActivity.current;
            return page != null && appId.equals(page.getAppId()) && !page.isFinishing() ? page : null;
        }

        @Override
        public boolean closeUniMP() {
            DCUniMPActivity page = page();
            if (page == null) return false;
            page.finish();
            return true;
        }

        @Override
        public boolean hideUniMP() {
            DCUniMPActivity page = page();
            return page != null && page.moveTaskToBack(true);
        }

        @Override
        public boolean showUniMP() {
            DCUniMPActivity page = page();
            if (page == null) return false;
            Intent intent = new Intent(page, DCUniMPActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            page.startActivity(intent);
            return true;
        }

        @Override
        public boolean isRunning() {
            return page() != null;
        }

        @Override
        public boolean sendUniMPEvent(String event, Object data) {
            DCUniMPActivity page = page();
            if (page == null) return false;
            page.receiveEvent(event, data);
            return true;
        }

        @Override
        public String getAppid() {
            return appId;
        }
    }
}
