package com.zenbefen.android.lib_hogeview.view.indicator

import android.content.Context
import android.view.View

/** A page indicator's view: it is told whether its page is the current one. */
abstract class Indicator(context: Context) : View(context) {
    /**
     * Called with true only for the current page's indicator.
     */
    abstract fun setActive(active: Boolean)
}
