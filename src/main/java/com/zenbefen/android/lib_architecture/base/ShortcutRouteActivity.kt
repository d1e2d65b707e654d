/*
 * Acts as a pass-through launch target: when the intent has isShortcut set and carries an outlink
 * string, it hands that link to SchemeNavigator. The activity then finishes at once, whether or
 * not it navigated.
 */
package com.zenbefen.android.lib_architecture.base

import android.content.Intent
import android.os.Bundle
import com.zenbefen.android.lib_base.base.BaseActivity
import navigation.SchemeNavigator

/**
 * 快捷方式跳转
 */
class ShortcutRouteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let { shortcutIntent ->
            val isShortcut: Boolean = shortcutIntent.getBooleanExtra("isShortcut", false)
            val name: String? = shortcutIntent.getStringExtra("name")
            val id: String? = shortcutIntent.getStringExtra("id")
            val outlink: String? = shortcutIntent.getStringExtra("outlink")
            if (isShortcut && outlink != null) {
                SchemeNavigator.navigate(outlink, this)
            }
        }
        finish()
    }
}
