package manager;

import com.android.hoge.webview_java.framework.external.HogeWebView;

import java.util.ArrayList;
import java.util.List;

/** The HogeWebViews on screen, in the order they were attached; the last one is the current page. */
public class WebViewTracker {
    private static final WebViewTracker INSTANCE = new WebViewTracker();

    private final List<HogeWebView> webViews = new ArrayList<>();

    public static WebViewTracker getInstance() {
        return INSTANCE;
    }

    public void register(HogeWebView webView) {
        // Removing first keeps one entry per view and moves a re-attached view to the end, making
        // it current.
        webViews.remove(webView);
        webViews.add(webView);
    }

    public void unregister(HogeWebView webView) {
        webViews.remove(webView);
    }

    public HogeWebView getCurrentWebView() {
        // Null when no view is attached.
        return webViews.isEmpty() ? null : webViews.get(webViews.size() - 1);
    }
}
