/*
 * A BridgeWebView that adds a second copy of the drag classification with its own fields and then
 * calls BridgeWebView.dispatchTouchEvent. As a result, each touch event is classified twice, once
 * by each class, with the same 5-pixel threshold and the same intercept requests. The touch and
 * intercept overrides only delegate.
 */
package com.android.hoge.webview_java.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class MyBridgeWebView extends BridgeWebView{

    public float touchDownY2, touchDownX2;
    // 0 = undecided, 1 = vertical drag, 2 = horizontal drag
    public int gestureState2 = 0;
    public RelativeLayout parentLayout;
    public String separator = "@";

    /**
     * Only this two-argument constructor exists, so the view can be inflated from XML but cannot
     * be built from a Context alone.
     */
    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayout getParentLayout() {
        return parentLayout;
    }

    public void setParentLayout(RelativeLayout parentLayout) {
        this.parentLayout = parentLayout;
    }

    private void disallowParentIntercept2(ViewParent viewParent, boolean disallow) {
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(disallow);
            disallowParentIntercept2(viewParent.getParent(), disallow);
        }
    }

    /**
     * Follows the base class rules. Ancestors are blocked on down, the direction is fixed by the
     * first move past 5 pixels, a vertical drag releases the block and a horizontal drag keeps it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                disallowParentIntercept2(getParent(), true);
                touchDownY2 = y;
                touchDownX2 = x;
                break;
            case MotionEvent.ACTION_UP:
                gestureState2 = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (gestureState2 == 0) {
                    if (Math.abs(y - touchDownY2) > 5) {
                        gestureState2 = 1;
                    }
                    if (Math.abs(x - touchDownX2) > 5) {
                        gestureState2 = 2;
                    }
                }
                if (gestureState2 == 1) {
                    disallowParentIntercept2(getParent(), false);
                }
                if (gestureState2 == 2) {
                    disallowParentIntercept2(getParent(), true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                gestureState2 = 0;
                break;

        }
        // Handing the event to BridgeWebView runs that class's own tracking before the normal
        // WebView dispatch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
