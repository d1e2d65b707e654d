/*
 * Settings for one drawer side: outlink, visibility and animation, each nullable.
 */
package com.zenbefen.android.lib_architecture.model

data class DrawerItemConfig(
    val outlink: String?,
    val visible: String?,
    val animation: String?
)
