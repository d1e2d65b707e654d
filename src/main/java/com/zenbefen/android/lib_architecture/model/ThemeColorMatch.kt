/*
 * Immutable value pairing a main and a minor colour string.
 */
package com.zenbefen.android.lib_architecture.model

data class ThemeColorMatch(
    val mainColor: String,
    val minorColor: String
)
