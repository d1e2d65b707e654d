/*
 * Immutable value holding two background strings, avatarBg and navBg.
 */
package com.zenbefen.android.lib_architecture.model

data class ThemeBackground(
    val avatarBg: String,
    val navBg: String
)
