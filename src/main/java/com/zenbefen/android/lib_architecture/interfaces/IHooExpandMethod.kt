package com.zenbefen.android.lib_architecture.interfaces

import com.zenbefen.android.lib_architecture.framework.HooAidlCallback

/** The app's methods a mini program calls by name (HooService, HmasModuleImpl); each answers through the callback. */
interface IHooExpandMethod {
    /**
     * The result travels only through callback; the call itself returns nothing.
     */
    fun callHooExpandMethod(methodName: String, arguments: String, callback: HooAidlCallback)
}
