package core;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import webview.LongPressWebView;

/** A kind of web view a HogeWebView can host (attr clientType), and how it is laid out. */
public class WebViewType<T extends IWebView> {
    /**
     * Shared by every caller of getDefault; it hosts LongPressWebView.
     */
    private static final WebViewType<LongPressWebView> DEFAULT = new WebViewType<>(LongPressWebView.class);

    private final Class<T> webViewClass;

    public WebViewType(Class<T> webViewClass) {
        this.webViewClass = webViewClass;
    }

    public static WebViewType<LongPressWebView> getDefault() {
        return DEFAULT;
    }

    public Class<T> getWebViewClass() {
        return webViewClass;
    }

    /**
     * A new object on every call, so one caller's changes never reach another; the web view fills
     * its parent in both directions.
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
