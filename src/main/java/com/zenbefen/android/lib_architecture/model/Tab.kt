/*
 * Holds a pair of strings for a tab's normal and selected states.
 */
package com.zenbefen.android.lib_architecture.model

data class Tab(
    val normal: String,
    val selected: String

)
