/*
 * Contract for the web view a host embeds: callers attach getView's ViewGroup, wire client, scroll
 * and download listeners, load content by url or raw data, exchange data with page scripts through
 * callHandler, and end with destroy.
 */
package core;

import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;

/** The web view a HogeWebView hosts (webview.LongPressWebView by default). */
public interface IWebView {
    ViewGroup getView();

    MutableContextWrapper getContextWrapper();

    void initWebViewClient(Context context);

    void setWebClientListener(WebClientListener listener);

    void setScrollChangeListener(View.OnScrollChangeListener listener);

    void setDownloadListener(DownloadListener listener);

    void loadUrl(String url);

    void openUrl(String url);

    void loadData(String baseUrl, String page, String mimeType, String encoding, String historyUrl);

    /**
     * The page's answer arrives in callBack.onCallback as a string.
     */
    void callHandler(String functionName, String data, BridgeCallback callBack);

    void goBack();

    void destroy();

    void destroy(Application application);
}
