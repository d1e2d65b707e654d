/*
 * Bundles four required, non-null sections into one immutable value.
 */
package com.zenbefen.android.lib_architecture.model

data class Result(
    val configs: Configs,
    val dynamicSwitch: DynamicSwitch,
    val news: News,
    val theme: Theme
)
