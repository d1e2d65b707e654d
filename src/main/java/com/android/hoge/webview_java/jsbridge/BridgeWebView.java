package com.android.hoge.webview_java.jsbridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.hoge.webview_java.framework.external.HogeWebView;

import core.BridgeCallback;
import core.WebClientListener;

import bridge.BridgeClientListener;
import bridge.BridgeMessage;
import bridge.BridgeUtil;
import bridge.DefaultMessageHandler;
import bridge.DefaultWebHandler;

import manager.HandlerRegistry;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView {
    public final String tag = "BridgeWebView";
    public BridgeWebViewClient webClient;
    public Context context;
    public BridgeClientListener bridgeWebViewClient;
    /**
     * Passed to BridgeUtil.webViewLoadLocalJs after every page finish. Setting it to null skips
     * the injection.
     */
    public String bridgeScript = "WebViewJavascriptBridge.js";
    /**
     * Pending native callbacks keyed by id. Every path that invokes a callback removes its entry
     * afterwards, so each callback fires at most once.
     */
    public Map<String, BridgeCallback> callbacks;
    public DefaultWebHandler defaultHandler;
    /**
     * Non-null until the first page finish. Once null it marks the bridge as ready, and
     * enqueueMessage then dispatches directly.
     */
    public List<BridgeMessage> pendingMessages;
    /**
     * Incremented before use, so the first id uses 1.
     */
    public long callbackCounter;
    public HogeWebView hogeWebView;
    public WebClientListener webClientListener = null;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        callbacks = new HashMap<>();
        defaultHandler = new DefaultMessageHandler();
        pendingMessages = new ArrayList<>();
        callbackCounter = 0;
        initSettings(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        callbacks = new HashMap<>();
        defaultHandler = new DefaultMessageHandler();
        pendingMessages = new ArrayList<>();
        callbackCounter = 0;
        initSettings(context);
    }

    public BridgeWebView(Context context) {
        super(context);
        callbacks = new HashMap<String, BridgeCallback>();
        defaultHandler = new DefaultMessageHandler();
        pendingMessages = new ArrayList<>();
        callbackCounter = 0;
        initSettings(context);
    }

    public void send(String handlerName, String data, BridgeCallback bridgeCallback) {
        sendInternal(handlerName, data, bridgeCallback);
    }

    /**
     * An empty data string or handler name leaves that field unset rather than empty. With a
     * callback, the id combines the counter with the thread's CPU time; for example, the first
     * call at 250 ms gives "JAVA_CB_1_250". The counter alone keeps ids distinct within one view.
     */
    public final void sendInternal(String handlerName, String data, BridgeCallback responseCallback) {
        BridgeMessage message = new BridgeMessage();
        if (!TextUtils.isEmpty(data)) {
            message.setData(data);
        }
        if (responseCallback != null) {
            String callbackStr = String.format("JAVA_CB_%s", ++callbackCounter + "_" + SystemClock.currentThreadTimeMillis());
            callbacks.put(callbackStr, responseCallback);
            message.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            message.setHandlerName(handlerName);
        }
        enqueueMessage(message);
    }

    /**
     * Runs only on the main thread; from any other thread the call does nothing. It asks the page
     * for its queued messages and receives them as a string, which BridgeMessage.toArrayList
     * parses inside the callback registered by loadUrlWithCallback.
     */
    public void fetchMessageQueue() {
        Looper looper = Looper.getMainLooper();
        if (Thread.currentThread() == looper.getThread()) {
            loadUrlWithCallback("javascript:WebViewJavascriptBridge._fetchQueue();", new BridgeCallback() {
                @Override
                public void onCallback(String data) {
                    List<BridgeMessage> messages;
                    try {
                        messages = BridgeMessage.toArrayList(data);
                    } catch (Exception ex) {
                        return;
                    }

                    if (messages == null || messages.size() == 0) {
                        return;
                    }

                    for (int i = 0; i < messages.size(); i++) {
                        BridgeMessage bridgeMessage = messages.get(i);
                        // A responseId marks a reply to a message this view sent earlier with a
                        // callback. That callback runs with the reply data and is then removed.
                        final String responseId = bridgeMessage.getResponseId();
                        if (!TextUtils.isEmpty(responseId)) {
                            BridgeCallback bridgeCallback = callbacks.get(responseId);
                            String responseData = bridgeMessage.getResponseData();
                            bridgeCallback.onCallback(responseData);
                            callbacks.remove(responseId);
                        } else {
                            // Otherwise the message is a request from the page. If it carries a
                            // callbackId, the handler's answer goes back as a new message whose
                            // responseId is that id; if not, the answer is discarded.
                            final String callbackId = bridgeMessage.getCallbackId();
                            BridgeCallback bridgeCallback;
                            if (!TextUtils.isEmpty(callbackId)) {
                                bridgeCallback = new BridgeCallback() {
                                    @Override
                                    public void onCallback(String data) {
                                        BridgeMessage callbackMessage = new BridgeMessage();
                                        callbackMessage.setResponseId(callbackId);
                                        callbackMessage.setResponseData(data);
                                        enqueueMessage(callbackMessage);
                                    }
                                };
                            } else {
                                bridgeCallback = new BridgeCallback() {
                                    @Override
                                    public void onCallback(String data) {

                                    }
                                };
                            }

                            DefaultWebHandler defaultHandler;
                            // A named handler comes from HandlerRegistry; an unknown name yields
                            // null and the message is skipped. Messages without a name go to
                            // defaultHandler, and null data reaches the handler as "".
                            if (!TextUtils.isEmpty(bridgeMessage.getHandlerName())) {
                                defaultHandler = HandlerRegistry.getInstance().getHandlers().get(bridgeMessage.getHandlerName());
                            } else {
                                defaultHandler = BridgeWebView.this.defaultHandler;
                            }
                            if (defaultHandler != null) {
                                defaultHandler.handle(hogeWebView, bridgeMessage.getData() == null ? "" : bridgeMessage.getData(), bridgeCallback);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Escapes the JSON so it fits inside a single-quoted JavaScript string. Backslashes not
     * followed by u, t, r or n are doubled, a double quote gets a backslash unless one precedes
     * it, and single quotes are escaped. For example, {"a":"x'y"} becomes {\"a\":\"x\'y\"}. The
     * command is sent only on the main thread; on any other thread it is not sent.
     */
    public final void dispatchMessageToJs(BridgeMessage sendMessage) {
        String messageQueueString = sendMessage.toJson();
        messageQueueString = messageQueueString.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageQueueString = messageQueueString.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageQueueString = messageQueueString.replaceAll("'", "\\\\'");
        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", messageQueueString);
        Looper looper = Looper.getMainLooper();
        if (Thread.currentThread() == looper.getThread()) {
            this.loadUrl(javascriptCommand);
        }
    }

    /**
     * The return URL carries both the callback id and the data, which BridgeUtil splits out. An id
     * with no registered callback is ignored.
     */
    public final void invokeCallback(String url) {
        String callbackId = BridgeUtil.getFunctionFromReturnUrl(url);
        BridgeCallback callback = callbacks.get(callbackId);
        String messageString = BridgeUtil.getDataFromReturnUrl(url);
        if (callback != null) {
            callback.onCallback(messageString);
            callbacks.remove(callbackId);
        }
    }

    /**
     * JavaScript is enabled, and file: URLs may load but may not read other files or cross-origin
     * content. WebView.setWebContentsDebuggingEnabled is static, so it turns debugging off for
     * every WebView in the process.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void initSettings(Context context) {
        this.context = context;
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        WebView.setWebContentsDebuggingEnabled(false);

        webClient = new BridgeWebViewClient();
        this.setWebViewClient(webClient);

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                if (bridgeWebViewClient != null) {
                    bridgeWebViewClient.onProgressChanged(webView, progress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                super.onJsAlert(view, url, message, result);
                Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (bridgeWebViewClient != null) {
                    bridgeWebViewClient.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (bridgeWebViewClient != null) {
                    bridgeWebViewClient.onHideCustomView();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (bridgeWebViewClient != null) {
                    bridgeWebViewClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (bridgeWebViewClient != null) {
                    bridgeWebViewClient.onPermissionRequest(request);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (bridgeWebViewClient != null) {
                    return bridgeWebViewClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    public void setBridgeWebViewClient(BridgeClientListener bridgeWebViewClient) {
        this.bridgeWebViewClient = bridgeWebViewClient;
    }

    public void setDefaultHandler(DefaultWebHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public void setHogeWebView(HogeWebView hogeWebView) {
        this.hogeWebView = hogeWebView;
    }

    /**
     * The callback is stored under BridgeUtil.parseFunctionName(jsUrl), while invokeCallback looks
     * it up by BridgeUtil.getFunctionFromReturnUrl. Both must yield the same key for the reply to
     * reach the callback.
     */
    public void loadUrlWithCallback(String jsUrl, BridgeCallback callback) {
        this.loadUrl(jsUrl);
        callbacks.put(BridgeUtil.parseFunctionName(jsUrl), callback);
    }

    // Messages are queued until the first page has finished loading
    public final void enqueueMessage(BridgeMessage message) {
        // Appends while the list exists, which keeps messages in send order. Once onPageFinished
        // has set it to null, each message is escaped and injected immediately.
        if (pendingMessages != null) {
            this.pendingMessages.add(message);
        } else {
            this.dispatchMessageToJs(message);
        }
    }

    public BridgeWebViewClient getWebClient() {
        return webClient;
    }

    /**
     * Loads the bridge script, flushes queued messages and turns bridge URLs into callback calls
     * or queue fetches. Each event is forwarded to bridgeWebViewClient after this work is done.
     */
    public class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The script is injected on every finished page, because a newly loaded page has lost
            // its JavaScript state. It comes before the flush because the queued messages call
            // WebViewJavascriptBridge._handleMessageFromNative.
            if (BridgeWebView.this.bridgeScript != null) {
                BridgeUtil.webViewLoadLocalJs(BridgeWebView.this.context, view, BridgeWebView.this.bridgeScript);
            }

            // Dispatched in order, then the list is set to null and never recreated, so later
            // messages skip the queue even across later page loads.
            if (BridgeWebView.this.pendingMessages != null) {
                for (BridgeMessage m : BridgeWebView.this.pendingMessages) {
                    BridgeWebView.this.dispatchMessageToJs(m);
                }
                BridgeWebView.this.pendingMessages = null;
            }
            if (bridgeWebViewClient != null) {
                bridgeWebViewClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (bridgeWebViewClient != null) {
                bridgeWebViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (bridgeWebViewClient != null) {
                bridgeWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs carrying _outlink=false stay encoded; all others are decoded. If decoding
            // throws on a malformed escape, stray % signs become %25 and + becomes %2B before a
            // second try. For example, "100%" fails, becomes "100%25" and decodes to "100%". If
            // the second try also fails, the partly rewritten URL is kept.
            if (!url.contains("_outlink=false")) {
                //进行uri解码
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (IllegalArgumentException ignored) {
                    url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                    url = url.replaceAll("\\+", "%2B");
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (Exception ignored2) {
                    }
                } catch (Exception ignored) {
                }
            }

            Boolean ret;
            if (url.startsWith("yy://return/")) { // 如果是返回数据
                BridgeWebView.this.invokeCallback(url);
                ret = true;
            } else if (url.startsWith("yy://")) {
                BridgeWebView.this.fetchMessageQueue();
                ret = true;
            } else {
                ret = super.shouldOverrideUrlLoading(view, url);
            }
            // The listener gets the final say and receives the decision computed so far.
            if (bridgeWebViewClient != null) {
                return bridgeWebViewClient.shouldOverrideUrlLoading(view, url, ret);
            }
            return ret;
        }

        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (webClientListener != null) {
                if (webClientListener.shouldOverrideUrlLoading(view, request)) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (webClientListener != null) {
                webClientListener.shouldInterceptRequest(view, request);
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Coordinates of the last ACTION_DOWN, used as the origin for the 5-pixel drag test.
     */
    public float touchDownY, touchDownX;
    // 0 = undecided, 1 = vertical drag, 2 = horizontal drag
    public int gestureState = 0;

    /**
     * On ACTION_DOWN every ancestor is told not to intercept, so the web view gets the gesture
     * first. The first move more than 5 pixels from the down point fixes the direction until UP or
     * CANCEL. The horizontal test runs second, so a move of 8 pixels vertically and 6 horizontally
     * counts as horizontal. A vertical drag lets ancestors intercept again, while a horizontal
     * drag keeps them blocked.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                disallowParentIntercept(getParent(), true);
                touchDownY = y;
                touchDownX = x;
                break;
            case MotionEvent.ACTION_UP:
                gestureState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (gestureState == 0) {
                    if (Math.abs(y - touchDownY) > 5) {
                        gestureState = 1;
                    }
                    if (Math.abs(x - touchDownX) > 5) {
                        gestureState = 2;
                    }
                }
                if (gestureState == 1) {
                    disallowParentIntercept(getParent(), false);
                }
                if (gestureState == 2) {
                    disallowParentIntercept(getParent(), true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                gestureState = 0;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Walks up the whole parent chain, setting the flag on each ancestor until getParent returns
     * null.
     */
    public final void disallowParentIntercept(ViewParent viewParent, boolean disallow) {
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(disallow);
            disallowParentIntercept(viewParent.getParent(), disallow);
        }
    }
}
