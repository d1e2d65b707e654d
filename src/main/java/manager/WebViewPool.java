/*
 * acquire builds a new web view of the given class on each call and sets up its client with the
 * same context. recycle tears the view down with both destroy calls.
 */
package manager;

import android.app.Application;
import android.content.Context;

import core.IWebView;

/** Hands out the web views HogeWebViews host, with their client callbacks set up, and tears them down. */
public class WebViewPool {
    private static final WebViewPool INSTANCE = new WebViewPool();

    public static WebViewPool getInstance() {
        return INSTANCE;
    }

    public IWebView acquire(Context context, Class<? extends IWebView> webViewClass) {
        IWebView webView;
        try {
            // The class needs a public constructor taking just a Context. A missing constructor,
            // or one that throws, is rethrown as IllegalStateException.
            webView = webViewClass.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        webView.initWebViewClient(context);
        return webView;
    }

    public void recycle(IWebView webView) {
        webView.destroy((Application) webView.getView().getContext().getApplicationContext());
        webView.destroy();
    }
}
