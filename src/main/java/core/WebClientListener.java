/*
 * Callback contract mirroring WebChromeClient and WebViewClient hooks, so one listener receives
 * title, progress, full-screen views, permission and file-chooser requests, page loads and request
 * interception; onBackPressed and onReceivedError have empty defaults, so implementers may leave
 * them out.
 */
package core;

import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** The page's chrome and client callbacks, as a HogeWebView passes them on. */
public interface WebClientListener {
    void onReceivedTitle(WebView view, String title);

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onProgressChanged(WebView view, int newProgress);

    void onHideCustomView();

    void onPermissionRequest(PermissionRequest request);

    /**
     * As with WebChromeClient, returning true promises a later call to filePathCallback.
     */
    boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void onPageFinished(WebView view, String url);

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    Boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);

    default void onBackPressed() {
    }

    default void onReceivedError(WebView view, int errorCode) {
    }
}
