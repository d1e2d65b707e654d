/*
 * Groups one theme's settings, including background and colour values, into a value object; only
 * validRange may be null, so every other field is required at construction.
 */
package com.zenbefen.android.lib_architecture.model

data class ThemeConfigModel(
    val animation: Animation,
    val endTime: Int,
    val id: Long,
    val mainTab: MainTab,
    val name: String,
    val startTime: Int,
    val themeBackground: ThemeBackground,
    val themeColorMatch: ThemeColorMatch,
    val type: String,
    val validRange: ValidRange?,
    val version: Int
)
