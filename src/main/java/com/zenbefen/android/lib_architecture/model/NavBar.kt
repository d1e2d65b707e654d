/*
 * Describes a navigation bar's back, background, separator, title, height and visibility, all
 * non-null.
 */
package com.zenbefen.android.lib_architecture.model

data class NavBar(
    val back: Back,
    val background: Background,
    val height: Int,
    val separator: Separator,
    val title: Title,
    val visible: Int
)
