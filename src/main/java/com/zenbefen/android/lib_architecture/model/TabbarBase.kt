/*
 * Holds a tab bar's base sizes; background and startSign may be null, and style is mutable.
 */
package com.zenbefen.android.lib_architecture.model

data class TabbarBase(
    val background: Background?,
    val bumpHeight: Int,
    val height: Int,
    val imageHeight: Int,
    val imageWidth: Int,
    val separator: Separator,
    val startSign: String?,
    val selectBump: Int,
    var style: String
)
