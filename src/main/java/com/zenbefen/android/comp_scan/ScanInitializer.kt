/*
 * Registers ScanDecoder as the QrUtils decoder during preInitialize, after the base class's own
 * pre-initialization.
 */
package com.zenbefen.android.comp_scan

import android.content.Context
import com.zenbefen.android.lib_base.base.BaseInitializer
import ja.ScanDecoder
import app.util.QrUtils

class ScanInitializer : BaseInitializer() {
    override fun preInitialize(context: Context) {
        super.preInitialize(context)

        QrUtils.setDecoder(ScanDecoder)
    }
}
