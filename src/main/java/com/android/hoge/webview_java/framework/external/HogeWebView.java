/*
 * Hosts a pooled web view inside a ConstraintLayout, with a cover view on top that fades out when
 * loading finishes. It also relays the web view's client callbacks to an optional listener.
 * Construction reads the client type from XML attributes, acquires a web view of that type's class
 * from WebViewPool and lays it out with the type's layout params. Page progress and page finish
 * events first hide the cover and are then forwarded to iWebClientListener; other events are only
 * forwarded. Attaching registers the instance with WebViewTracker, and release unregisters it and
 * returns the web view to the pool.
 */
package com.android.hoge.webview_java.framework.external;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.hoge.webview_java.R;

import core.IWebView;
import core.ViewEvent;
import core.WebAdapter;
import core.WebClientListener;
import core.WebViewType;

import manager.ClientTypeRegistry;
import manager.WebViewPool;
import manager.WebViewTracker;

import webview.LongPressWebView;

import java.util.HashMap;
import java.util.Map;

public class HogeWebView extends ConstraintLayout {
    /**
     * Receives the forwarded client events. When it is null, each event is dropped and the methods
     * that return a value fall back to false, null or Boolean.FALSE.
     */
    public WebClientListener iWebClientListener;
    public final String tag = "HogeWebView";
    public IWebView iWebView;
    public String customArguments;
    public int webViewBackgroundColor;
    /**
     * Chosen once in readAttributes. initWebView dereferences it, so the attribute read must come
     * first.
     */
    public WebViewType<?extends IWebView> clientType;
    // Cover view drawn over the web content until the page has loaded
    public View overlay;
    /**
     * Set on the first hideOverlay call and never reset in this class, so the fade runs at most
     * once per instance.
     */
    public ViewPropertyAnimator fadeAnimator;
    public WebAdapter adapter;
    /**
     * Views registered by key through addNamedView. The first view stored under a key keeps that
     * key.
     */
    public final Map<String, View> namedViews = new HashMap<>();

    public HogeWebView(Context context) {
        this(context, null);
    }

    public HogeWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HogeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Order matters here. The defaults are set before initWebView so the overlay takes the white
     * default, and readAttributes must run before initWebView because initWebView reads
     * clientType.
     */
    public HogeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        iWebView = null;
        customArguments = null;
        webViewBackgroundColor = Color.WHITE;
        adapter = null;
        this.readAttributes(context, attrs, defStyleAttr, defStyleRes);
        this.initWebView();
    }

    public WebAdapter getAdapter() {
        return adapter;
    }

    /**
     * Binding happens only here, against the web view present at this moment, so a later
     * setIWebView does not rebind the adapter. Passing null only clears the field; the previous
     * adapter is not told.
     */
    public void setAdapter(WebAdapter webAdapter) {
        adapter = webAdapter;
        if (adapter != null)
            adapter.bindWebView(iWebView);
    }

    /**
     * Without an adapter the script is not run and the callback is never invoked.
     */
    public void evaluateScript(String script, ValueCallback<String> callback) {
        if (adapter != null) {
            adapter.evaluateJavascript(script, callback);
        }
    }

    /**
     * Requires an adapter to have been set; the value comes entirely from it.
     */
    public float getScale() {
        return adapter.getScale();
    }

    public int getContentHeight() {
        return adapter.getContentHeight();
    }

    /**
     * The attribute's integer, 0 when it is unset in XML, is the registry key, with
     * WebViewType.getDefault() passed as the fallback argument. The TypedArray is recycled
     * straight after this single read, as the Android API requires.
     */
    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HogeWebView, defStyleAttr, defStyleRes);
        clientType = ClientTypeRegistry.getInstance().getTypes().get(typedArray.getInt(R.styleable.HogeWebView_clientType, 0), WebViewType.getDefault());
        typedArray.recycle();
    }

    public final void initWebView() {
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        setBackgroundResource(android.R.color.transparent);
        Class<? extends IWebView> webViewClass = clientType.getWebViewClass();
        iWebView = WebViewPool.getInstance().acquire(getContext(), webViewClass);
        // A LongPressWebView gets a back-reference to this layout through setHogeWebView.
        if (iWebView instanceof LongPressWebView) {
            ((LongPressWebView) iWebView).setHogeWebView(this);
        }
        final ViewGroup webView = iWebView.getView();
        if (webView instanceof LongPressWebView) {
            webView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            webView.setBackgroundResource(android.R.color.transparent);
        }
        // Clearing first puts the web view in front of any other child. The overlay, added after
        // it at MATCH_PARENT size, then draws above it and covers the whole content.
        this.removeAllViews();
        this.addView(webView, clientType.getLayoutParams());
        overlay = new View(getContext());
        this.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses the current webViewBackgroundColor, which is white unless it was changed.
        // setWebViewBackgroundColor recolors the overlay in place later.
        overlay.setBackgroundColor(webViewBackgroundColor);
        iWebView.setWebClientListener(new WebClientListener() {
            @Override
            public void onReceivedTitle(WebView webView, String url) {
                if (iWebClientListener != null) {
                    iWebClientListener.onReceivedTitle(webView, url);
                }
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
                if (iWebClientListener != null) {
                    iWebClientListener.onShowCustomView(view, customViewCallback);
                }
            }

            // Progress 100 and onPageFinished can both arrive for one load; the guard in
            // hideOverlay makes the second call do nothing. The overlay starts hiding before the
            // listener sees the event.
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    hideOverlay();
                }
                if (iWebClientListener != null) {
                    iWebClientListener.onProgressChanged(view, progress);
                }
            }

            @Override
            public void onHideCustomView() {
                if (iWebClientListener != null) {
                    iWebClientListener.onHideCustomView();
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (iWebClientListener != null) {
                    iWebClientListener.onPermissionRequest(request);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // With no listener this returns false, telling the web view the file chooser was
                // not handled.
                return iWebClientListener != null && iWebClientListener.onShowFileChooser(view, filePathCallback, fileChooserParams);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideOverlay();
                if (iWebClientListener != null) {
                    iWebClientListener.onPageFinished(view, url);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets the web view load the resource itself.
                return iWebClientListener != null ? iWebClientListener.shouldInterceptRequest(view, request) : null;
            }

            @Override
            public Boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Defaults to Boolean.FALSE, so without a listener the navigation proceeds inside
                // the web view.
                return iWebClientListener != null ? iWebClientListener.shouldOverrideUrlLoading(view, request) : Boolean.FALSE;
            }
        });
    }

    public void setIWebClientListener(WebClientListener iWebClientListener) {
        this.iWebClientListener = iWebClientListener;
    }

    public WebClientListener getIWebClientListener() {
        return iWebClientListener;
    }

    // Fades the cover view out once, then hides it
    public final void hideOverlay() {
        // Keeps the progress-100 and page-finished paths from starting a second animation.
        if (fadeAnimator != null) {
            return;
        }
        // Fades alpha from its current value to 0 over 600 ms. Only the end callback does any
        // work.
        fadeAnimator = overlay.animate();
        fadeAnimator.alpha(0f)
            .setDuration(600)
            .setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Set to GONE after the fade so the invisible overlay stops taking layout
                    // space and touches above the web content.
                    overlay.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            })
            .start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(tag, "onAttachedToWindow: " + this);
        // Registration happens on every attach. The matching unregister is in release, not in
        // onDetachedFromWindow.
        WebViewTracker.getInstance().register(this);
        // Makes the parent's background transparent. On API 28 and later, where these setters
        // exist, its outline shadow colors are cleared too.
        final ViewParent viewParent = this.getParent();
        if (viewParent != null) {
            View view = (View) viewParent;
            view.setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                view.setOutlineAmbientShadowColor(Color.TRANSPARENT);
                view.setOutlineSpotShadowColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnScrollChangeListener(View.OnScrollChangeListener onScrollChangeListener) {
        // Overridden so scroll listeners attach to the inner web view, the view that actually
        // scrolls, instead of to this layout.
        iWebView.setScrollChangeListener(onScrollChangeListener);
    }

    public IWebView getIWebView() {
        return iWebView;
    }

    public void setIWebView(IWebView iWebView) {
        this.iWebView = iWebView;
    }

    public String getCustomArguments() {
        return customArguments;
    }

    public void setCustomArguments(String customArguments) {
        this.customArguments = customArguments;
    }

    public int getWebViewBackgroundColor() {
        return webViewBackgroundColor;
    }

    public void setWebViewBackgroundColor(int webViewBackgroundColor) {
        this.webViewBackgroundColor = webViewBackgroundColor;
        // overlay is null only before initWebView has run. After that the new color applies at
        // once, even to an overlay that is already hidden.
        if (overlay != null) {
            overlay.setBackgroundColor(webViewBackgroundColor);
        }
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        if (iWebView != null) {
            iWebView.setDownloadListener(downloadListener);
        }
    }

    public void destroyWebView() {
        iWebView.destroy();
    }

    public View findNamedView(String key) {
        return namedViews.get(key);
    }

    /**
     * Returns false and keeps the existing view when the key is already taken. For example, adding
     * key "a" twice stores only the first view.
     */
    public boolean addNamedView(String key, View view) {
        if (!namedViews.containsKey(key)) {
            namedViews.put(key, view);
            return true;
        } else {
            return false;
        }
    }

    public void loadUrl(String url) {
        iWebView.loadUrl(url);
    }

    public void notifyAdapterEvent(View view, ViewEvent viewEvent) {
        if (adapter != null) {
            adapter.onViewEvent(view, viewEvent);
        }
    }

    /**
     * Unregisters from the tracker and hands the web view back to the pool before removing it from
     * this layout.
     */
    public void release() {
        Log.d(tag, "release: " + this);
        WebViewTracker.getInstance().unregister(this);
        WebViewPool.getInstance().recycle(iWebView);

        this.customArguments = null;
        this.removeView((View) iWebView);
    }

}
