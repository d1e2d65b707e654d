package com.zenbefen.hoosdk.framework.module;

import com.zenbefen.hoosdk.framework.HooExpandModule;

/** The app's expand module as HooSDK keeps it (set/getAbsHooExpandModule). */
public abstract class AbsHooExpandModule extends HooExpandModule {
}
