/*
 * Pairs a list of tabs with the tabBg string, and neither may be null.
 */
package com.zenbefen.android.lib_architecture.model

data class MainTab(
    val tab: List<Tab>,
    val tabBg:String
)
