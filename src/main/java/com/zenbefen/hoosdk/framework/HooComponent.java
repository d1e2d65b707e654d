/*
 * Base for native views embedded in mini-program pages: a subclass fixes the Android view type V
 * and gets Weex component behavior from WXComponent.
 */
package com.zenbefen.hoosdk.framework;

import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/** A native view an app registers for mini-program pages (HooSDK.registerComponent). */
public abstract class HooComponent<V extends View> extends WXComponent<V> {
    /**
     * Forwards all four arguments unchanged to WXComponent.
     */
    public HooComponent(WXSDKInstance instance, WXVContainer<?> parent, boolean isLazy, BasicComponentData<?> basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }
}
