package bridge;

import com.android.hoge.webview_java.framework.external.HogeWebView;

import core.BridgeCallback;

/** Handles one JS bridge call from the page; the answer goes back through the callback. */
public interface DefaultWebHandler {
    /**
     * Implementations decide whether to answer; DefaultMessageHandler never calls function.
     */
    void handle(HogeWebView view, String data, BridgeCallback function);
}
