package com.zenbefen.hoosdk.framework;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.hoonet.framework.NetworkCallback;

import a1.SpUtil;
import a1.UrlUtil;
import app.datasource.Mapper;
import v0.PathConstants;
import z0.NetworkManager;

/**
 * Shown while a mini program has no cached wgt to open (HooSDK.openDravoNor): it downloads the
 * package named in the Hoo server's config answer, records its version and has the SDK release
 * and open it; it closes once the SDK reports the mini program opened (getFinishLiveData turns
 * true), or with a message when the server does not know the mini program or the download fails.
 */
public class DravoNorWelcomeActivity extends Activity {
    /**
     * The observer is kept in a field so onDestroy can remove this same one. observeForever has no
     * lifecycle that would drop it.
     */
    private final Observer<Boolean> finishObserver = finished -> {
        // A null value counts as not finished.
        if (Boolean.TRUE.equals(finished)) finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("小程序 " + HooSDK.getInstance().getDravoNorId() + " 加载中…");
        setContentView(text);
        // The flag the last opened mini program left is cleared, so this screen waits for its own.
        HooSDK.getInstance().getFinishLiveData().setValue(false);
        HooSDK.getInstance().getFinishLiveData().observeForever(finishObserver);
        // Queued after the SDK's config request, so its answer is in when this runs.
        NetworkManager.getInstance().post(this::download);
    }

    private void download() {
        HooSDK hooSdk = HooSDK.getInstance();
        String dravoNorId = hooSdk.getDravoNorId();
        JSONObject configs = hooSdk.mDravoNorConfigs;
        // A missing config answer and a missing entry for this id both end in the not-found
        // message.
        JSONObject info = configs == null ? null : configs.getJSONObject(dravoNorId);
        if (info == null) {
            close("未找到小程序 " + dravoNorId);
            return;
        }
        // The same file name serves as the download target and the path released below.
        String fileName = UrlUtil.parseWgtPath("__UNI__" + dravoNorId);
        NetworkManager.getInstance().getClient().download(info.getString("url"), null,
                PathConstants.WGT_DIR_PREFIX, fileName, new NetworkCallback<Boolean>() {
                    @Override
                    public Mapper<String, Boolean> getMapper() {
                        // Boolean.valueOf gives true only for "true" in any case. Any other answer
                        // counts as not saved.
                        return Boolean::valueOf;
                    }

                    @Override
                    public void onFailure(Boolean saved) {
                        close("小程序下载失败");
                    }

                    @Override
                    public void onSuccess(Boolean saved) {
                        // The version is recorded only after a save, so a failed download keeps
                        // the stored version.
                        if (!saved) {
                            close("小程序下载失败");
                            return;
                        }
                        SpUtil.getInstance().putString("wgt_version_" + dravoNorId, info.getString("version"));
                        runOnUiThread(() -> hooSdk.releaseDravoNorWithPath(PathConstants.WGT_DIR_PREFIX + fileName));
                    }
                });
    }

    private void close(String message) {
        // close is also reached from network callbacks, so the toast and finish are moved to the
        // UI thread.
        runOnUiThread(() -> {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Without this, the SDK's LiveData would keep this destroyed activity reachable.
        HooSDK.getInstance().getFinishLiveData().removeObserver(finishObserver);
        super.onDestroy();
    }
}
