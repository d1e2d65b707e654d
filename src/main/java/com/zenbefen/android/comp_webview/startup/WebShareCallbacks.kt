package com.zenbefen.android.comp_webview.startup

import core.BridgeCallback

/**
 * The web page's pending share: the JS bridge callbacks that hear how it ended, each answered once.
 */
object WebShareCallbacks {
    /**
     * There is one app-wide slot for each callback, so a new share overwrites a waiting callback.
     */
    @JvmField
    var jsCallback: BridgeCallback? = null

    @JvmField
    var shareStateCallback: BridgeCallback? = null
}
