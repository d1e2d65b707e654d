/*
 * Registers a Weex module through WXSDKEngine with false as the third argument, returning false
 * instead of throwing on WXException.
 */
package com.zenbefen.hoosdk.framework;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

public class HooSDKEngine {
    public static boolean registerModule(String type, final Class<? extends WXModule> module) {
        try {
            return WXSDKEngine.registerModule(type, module, false);
        } catch (WXException e) {
            return false;
        }
    }
}
