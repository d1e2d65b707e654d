package com.zenbefen.hoosdk.framework.module;

import com.taobao.weex.common.WXModule;

/** A native module an app hands to HooSDK.initialize for mini programs to call. */
public abstract class HooModule extends WXModule {
}
