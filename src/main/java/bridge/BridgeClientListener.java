/*
 * A base class of web view callbacks that a host overrides one by one. Each method is empty or
 * returns a default that leaves the decision to the caller.
 */
package bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The chrome and client callbacks a BridgeWebView passes on; each does nothing until overridden. */
public class BridgeClientListener {
    public void onProgressChanged(WebView view, int progress) {
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onPermissionRequest(PermissionRequest request) {
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // False tells the caller that no file chooser was shown.
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Drops the description and url, so a subclass may override just the two-argument form.
        onReceivedError(view, errorCode);
    }

    public void onReceivedError(WebView view, int errorCode) {
    }

    public void onBackPressed() {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url, Boolean handled) {
        // By default the caller's own handled flag stands.
        return handled;
    }
}
