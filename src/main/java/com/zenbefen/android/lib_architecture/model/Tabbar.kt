/*
 * Describes a tab bar; others maps string keys to nested Tabbar values.
 */
package com.zenbefen.android.lib_architecture.model

data class Tabbar(
    val sign: String,
    val base: TabbarBase,
    val items: List<Item>,
    val others: Map<String, Tabbar>

)
