// Stands in for DCloud uni-app's mini-program page (no JS runtime here): a plain screen naming the app id, page path and extra data, and listing the events the host sends it.
package io.dcloud.feature.unimp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class DCUniMPActivity extends Activity {
    public static DCUniMPActivity current;

    private TextView text;

    public String getAppId() {
        return getIntent().getStringExtra("appid");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        text = new TextView(this);
        String path = getIntent().getStringExtra("redirectPath");
        String extra = getIntent().getStringExtra("extraData");
        text.setText("小程序 " + getAppId() + "\n页面: " + (path == null ? "首页" : path)
                + (extra == null ? "" : "\n参数: " + extra));
        setContentView(text);
    }

    public void receiveEvent(String event, Object data) {
        text.append("\n事件 " + event + ": " + data);
    }

    @Override
    protected void onDestroy() {
        if (current == this) current = null;
        super.onDestroy();
    }
}
