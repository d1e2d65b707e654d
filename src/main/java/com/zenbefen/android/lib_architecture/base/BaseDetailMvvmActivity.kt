/*
 * Base activity for detail pages that, after normal creation, shows the whole window in grayscale
 * when the configured theme requests it.
 */
package com.zenbefen.android.lib_architecture.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import app.system.SystemUtil
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.ThemeConfigModel
import com.zenbefen.android.lib_architecture.model.ValidRange

abstract class BaseDetailMvvmActivity<T : ViewDataBinding, V : ViewModel> :
    BaseMvvmActivity<T, V>() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val themeConfig: ThemeConfigModel? = ConfigCenter.theme
        // Only the exact type "GRAY" counts; a null theme or validRange leaves colors unchanged.
        if (themeConfig != null && "GRAY" == themeConfig.type) {
            val validRange: ValidRange? = themeConfig.validRange
            if (validRange != null) {
                // Gray out detail pages only when the gray theme is not applied globally
                if (validRange.global != 1) {
                    // Example: global 0 with detailPage 1 grays the decor view, while global 1 or
                    // any other detailPage skips it.
                    if (validRange.detailPage == 1) {
                        SystemUtil.setGrayscale(this.getWindow().getDecorView())
                    }
                }
            }
        }
    }
}
