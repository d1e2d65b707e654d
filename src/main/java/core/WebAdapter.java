package core;

import android.view.View;
import android.webkit.ValueCallback;

/** Binds page logic to a HogeWebView's web view: scripts, scale, content height, native view events. */
public interface WebAdapter {
    void bindWebView(IWebView webView);

    /**
     * The callback receives the script's result JSON-encoded as a string.
     */
    void evaluateJavascript(String script, ValueCallback<String> callback);

    float getScale();

    int getContentHeight();

    void onViewEvent(View view, ViewEvent viewEvent);
}
