/*
 * Extends a bridge WebView so touches on its child views become long clicks and clicks, and
 * forwards IWebView calls to WebView and bridge methods. onTouchEvent records the down point and
 * time and posts a LongPressTask; moving past the touch slop or lifting the finger ends the tap
 * candidate. The task re-posts itself until the long-press timeout has elapsed since the down,
 * then calls onLongClick on a LongClickable child under the point. On up, a short tap with no
 * fired long press clicks the topmost child under the point, and the event then skips the
 * WebView's own handling. Client callbacks run their default handling, then reach the registered
 * WebClientListener.
 */
package webview;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.android.hoge.webview_java.framework.external.HogeWebView;
import com.android.hoge.webview_java.jsbridge.BridgeWebView;

import touch.LongClickable;
import touch.UpTouchListener;

import core.BridgeCallback;
import core.IWebView;
import core.WebClientListener;

import bridge.BridgeClientListener;
import bridge.DefaultWebHandler;

/**
 * Long Click가 가능한 WebView
 *
 * @see touch.LongClickable#onLongClick(View)
 */
public class LongPressWebView extends BridgeWebView implements IWebView {

    /**
     * Receives up events that were not taken by a child click.
     */
    public UpTouchListener mUpTouchListener;

    /**
     * Created on the first down and reused for later gestures.
     */
    public LongPressTask mLongPressTask;
    public int mStatusBarHeight = 0;

    /**
     * Read once at construction and compared in LongPressTask.run against the time since the down.
     */
    public long mLongPressTimeout = ViewConfiguration.getLongPressTimeout();
    public long mDownTime = 0;

    /**
     * True from a down until the finger moves beyond the slop or lifts; the long press only fires
     * while it holds.
     */
    public boolean mTapCandidate = true;
    /**
     * Result of the last onLongClick; the next up reads it to skip the click, then resets it.
     */
    public boolean mLongPressFired = false;
    /**
     * Raw screen coordinates truncated to int, matching the getLocationOnScreen bounds used in the
     * hit tests.
     */
    public int mDownX;
    public int mDownY;
    public int mUpX;
    public int mUpY;
    /**
     * Starts at 10 and the constructor may only lower it.
     */
    public int mTouchSlop = 10;
    public MutableContextWrapper mMutableContextWrapper;


    public LongPressWebView(Context context) {
        super(context);
        mMutableContextWrapper = new MutableContextWrapper(context);
        // Called for its side effect of filling mStatusBarHeight; the return value is unused.
        getStatusBarHeight();
        setDefaultHandler(new DefaultWebHandler() {
            @Override
            public void handle(HogeWebView view, String data, BridgeCallback function) {
                new StringBuilder().append("default handler called: ").append(data);
            }
        });

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Keeps the smaller of 10 and the system's scaled slop, so a tap never tolerates more than
        // 10 pixels of drift.
        mTouchSlop = Math.min(mTouchSlop, configuration.getScaledTouchSlop());
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform dimension by name; an id of 0 means not found and leaves the
        // height at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        mStatusBarHeight = statusBarHeight;
        return statusBarHeight;
    }

    public final void scheduleLongPress(float x, float y) {
        final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
        final int tapTimeout = ViewConfiguration.getTapTimeout();
        // First run comes after the long-press timeout minus the tap timeout; with 500 and 100 the
        // task runs at about 400 ms, sees too little elapsed time, re-posts itself, and fires near
        // 800 ms.
        final int longPressTimeDelta = longPressTimeout - tapTimeout;
        if (mLongPressTask == null) {
            mLongPressTask = new LongPressTask();
        }
        mLongPressTask.setDownPosition(x, y);
        mLongPressTask.setDelay(longPressTimeDelta);
        postDelayed(mLongPressTask, longPressTimeDelta);
    }

    public final class LongPressTask implements Runnable {
        public float downX;
        public float downY;
        public long delay;

        public void setDownPosition(float x, float y) {
            this.downX = x;
            this.downY = y;
        }

        @Override
        public void run() {
            try {
                final long currentTime = System.currentTimeMillis();
                // Uses wall-clock time against mDownTime from the down; after an up mDownTime is 0
                // and this check passes, but mTapCandidate is then false.
                if ((currentTime - mDownTime) >= mLongPressTimeout) {
                    if (mTapCandidate) {
                        View view = findChildAt(downX, downY);
                        if (view instanceof LongClickable) {
                            Vibrator vibrator = (Vibrator) getContext()
                                                                    .getSystemService(Context.VIBRATOR_SERVICE);
                            // Vibrates for 100 ms, then stores the view's onLongClick result so
                            // the following up knows a long press was handled.
                            vibrator.vibrate(100);
                            mLongPressFired = ((LongClickable) view).onLongClick(view);
                        }
                    }
                } else {
                    // Re-posts with the same delay until enough time has passed since the down.
                    postDelayed(mLongPressTask, delay);
                }
            } catch (Exception e) {
            }
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }
    }

    /**
     * 클릭 대상이 되는 View 찾기
     */
    public final View findChildAt(final float x, final float y) {
        // Walks children from the highest index down, so when bounds overlap the last child wins;
        // both edges count as inside, and no hit returns null, which fails the LongClickable
        // check.
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            final int childLeft = location[0];
            final int childTop = location[1];
            final int childRight = childLeft + child.getMeasuredWidth();
            final int childBottom = childTop + child.getMeasuredHeight();
            final boolean contains = y >= childTop && y <= childBottom && x >= childLeft && x <= childRight;
            if (contains) {
                return child;
            }
        }
        return null;
    }

    /**
     * Long Click를 View에서 처리하도록 기존 Down Touch, Up Touch를 가로채고 있는 WebView 터치 이벤트를 재정의
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownTime = System.currentTimeMillis();
            mDownX = (int) event.getRawX();
            mDownY = (int) event.getRawY();
            mTapCandidate = true;
            // The y handed to the task is shifted down by three status-bar heights; a 24-pixel bar
            // adds 72.
            scheduleLongPress(event.getRawX(), event.getRawY() + (mStatusBarHeight * 3));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Compares against the down point truncated to int, using a strict greater-than.
            final boolean outOfTouchSlop = Math.abs(event.getRawX() - mDownX) > mTouchSlop
                                                   || Math.abs(event.getRawY() - mDownY) > mTouchSlop;
            if (outOfTouchSlop) {
                mTapCandidate = false;
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Clearing the candidate and removing the task keeps a long press from firing after
            // the finger lifts.
            mTapCandidate = false;
            if (mLongPressTask != null) {
                removeCallbacks(mLongPressTask);
            }
            mDownTime = 0;
            mUpX = (int) event.getRawX();
            mUpY = (int) event.getRawY();
            // Strict less-than here versus greater-than on move: with slop 10, a 10-pixel drift
            // neither cancels during moves nor counts as a tap on up.
            final boolean withinTouchSlop = Math.abs(mUpX - mDownX) < mTouchSlop && Math.abs(mUpY - mDownY) < mTouchSlop;
            // A fired long press suppresses the click, and the else branch resets the flag so the
            // next gesture starts clear.
            if (withinTouchSlop && !mLongPressFired) {
                // Applies the same three-status-bar shift as the down; returning false skips both
                // the up listener and the WebView's own handling of this up.
                if (clickChildAt(this, mUpX, mUpY + (mStatusBarHeight * 3))) {
                    return false;
                }
            } else {
                mLongPressFired = false;
            }

            if (null != mUpTouchListener) {
                mUpTouchListener.onUpTouch(event);
            }
        }
        // Downs, moves and ups not taken by a child click all still reach the bridge WebView.
        return super.onTouchEvent(event);
    }

    /**
     * 클릭이 가능한 최하위 객체 클릭
     */
    public boolean clickChildAt(final ViewGroup parent, final int x, final int y) {
        // Same inclusive screen-bounds hit test as findChildAt, but only over the direct children
        // of the given parent; it returns true once a child is hit, whatever performClick returns.
        int count = parent.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            final int childLeft = location[0];
            final int childTop = location[1];
            final int childRight = childLeft + child.getMeasuredWidth();
            final int childBottom = childTop + child.getMeasuredHeight();
            final boolean contains = y >= childTop && y <= childBottom && x >= childLeft && x <= childRight;
            if (contains) {
                child.performClick();
                return true;
            }
        }
        return false;
    }

    public void setOnUpTouchEventListener(final UpTouchListener upTouchListener) {
        mUpTouchListener = upTouchListener;
    }

    /**
     * {@link View#setOnScrollChangeListener(OnScrollChangeListener)} 이벤트를 처리할 수 없는 OS 버전에 따른 처리
     */
    @Override
    public void setScrollChangeListener(View.OnScrollChangeListener listener) {
        // Below Android M the listener is ignored and no scroll changes are reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.setOnScrollChangeListener(listener);
        }
    }

    @Override
    public MutableContextWrapper getContextWrapper() {
        // Wrapper built in the constructor around the context passed in.
        return mMutableContextWrapper;
    }

    @Override
    public void setWebClientListener(WebClientListener listener) {
        // The relays in initWebViewClient read this field on each callback, so a listener set
        // later still takes effect.
        webClientListener = listener;
    }

    @Override
    public void destroy(Application application) {
        // The listener and bridge client are cleared before about:blank loads, so the relays find
        // no listener during that load.
        removeAllViews();
        stopLoading();
        webClientListener = null;
        setBridgeWebViewClient(null);
        clearCache(false);
        loadUrl("about:blank");
        clearHistory();
        clearAnimation();
    }

    @Override
    public void initWebViewClient(Context context) {
        // Each override runs the default behaviour first and then notifies the listener, except
        // the file chooser, where the listener's answer replaces the default.
        setBridgeWebViewClient(new BridgeClientListener() {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                if (webClientListener != null) {
                    webClientListener.onBackPressed();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // With a listener set, its return value decides whether the chooser is handled,
                // and the default is never called.
                if (webClientListener != null) {
                    return webClientListener.onShowFileChooser(view,
                            filePathCallback, fileChooserParams);
                }
                return super.onShowFileChooser(view, filePathCallback, fileChooserParams);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webClientListener != null) {
                    webClientListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                super.onPermissionRequest(request);
                if (webClientListener != null) {
                    webClientListener.onPermissionRequest(request);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode) {
                super.onReceivedError(view, errorCode);
                if (webClientListener != null) {
                    webClientListener.onReceivedError(view, errorCode);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webClientListener != null) {
                    webClientListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (webClientListener != null) {
                    webClientListener.onShowCustomView(view, callback);
                }
            }
        });
    }

    @Override
    public ViewGroup getView() {
        // The widget itself serves as the ViewGroup that callers place in their layouts.
        return this;
    }


    public WebClientListener getListener() {
        return webClientListener;
    }

    @Override
    public void openUrl(String url) {
        // Thin IWebView forward to WebView.loadUrl.
        loadUrl(url);
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void loadData(String baseUrl, String page, String mimeType, String encoding, String historyUrl) {
        // Maps IWebView's loadData onto loadDataWithBaseURL with the arguments in the same order.
        loadDataWithBaseURL(baseUrl, page, mimeType, encoding, historyUrl);
    }

    @Override
    public void callHandler(String functionName, String data, BridgeCallback callBack) {
        // Forwards the handler name, data and callback unchanged to the bridge's send.
        send(functionName, data, callBack);
    }
}
