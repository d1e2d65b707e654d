// Stands in for Weex's WXVContainer (a component that holds others; the page root is one).
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXVContainer<T extends android.view.ViewGroup> extends WXComponent<T> {
    public WXVContainer(WXSDKInstance instance, WXVContainer<?> parent, boolean isLazy, BasicComponentData<?> basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T initComponentHostView(Context context) {
        return (T) new FrameLayout(context);
    }
}
