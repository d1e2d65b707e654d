package com.zenbefen.hoosdk.framework;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Shown while a mini program has no cached wgt to open (HooSDK.openDravoNor); it closes once the
 * SDK reports the mini program opened (getFinishLiveData turns true).
 */
public class DravoNorWelcomeActivity extends Activity {
    private final Observer<Boolean> finishObserver = finished -> {
        if (Boolean.TRUE.equals(finished)) finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("小程序 " + HooSDK.getInstance().getDravoNorId() + " 加载中…");
        setContentView(text);
        HooSDK.getInstance().getFinishLiveData().observeForever(finishObserver);
    }

    @Override
    protected void onDestroy() {
        HooSDK.getInstance().getFinishLiveData().removeObserver(finishObserver);
        super.onDestroy();
    }
}
