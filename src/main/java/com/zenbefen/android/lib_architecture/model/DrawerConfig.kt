package com.zenbefen.android.lib_architecture.model

/**
 * 抽屉控制配置
 */
data class DrawerConfig(
    val animation: String?,
    val left: DrawerItemConfig?,
    val right: DrawerItemConfig?
)
