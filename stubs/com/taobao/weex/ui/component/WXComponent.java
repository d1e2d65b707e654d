// Stands in for Weex's WXComponent (a native view in a mini-program page): its host view, parent, layout size and activity events.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final WXVContainer<?> parent;
    private float layoutWidth;
    private float layoutHeight;
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXVContainer<?> parent, boolean isLazy, BasicComponentData<?> basicComponentData) {
        // isLazy and basicComponentData are dropped, unlike Weex, whose component keeps its ref
        // and type.
        this.instance = instance;
        this.parent = parent;
    }

    protected abstract T initComponentHostView(Context context);

    /** The host's side: builds the component's view in the page's context. */
    public T createView() {
        hostView = initComponentHostView(instance.getContext());
        return hostView;
    }

    public T getHostView() {
        return hostView;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public WXVContainer<?> getParent() {
        return parent;
    }

    public float getLayoutWidth() {
        return layoutWidth;
    }

    public float getLayoutHeight() {
        return layoutHeight;
    }

    public void setLayoutSize(float width, float height) {
        layoutWidth = width;
        layoutHeight = height;
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }
}
