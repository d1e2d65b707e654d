package bridge;

import com.android.hoge.webview_java.framework.external.HogeWebView;

import core.BridgeCallback;

/** Takes the bridge calls that name no handler; it answers none of them. */
public class DefaultMessageHandler implements DefaultWebHandler {
    /**
     * data is ignored and function is never called.
     */
    @Override
    public void handle(HogeWebView view, String data, BridgeCallback function) {
    }
}
