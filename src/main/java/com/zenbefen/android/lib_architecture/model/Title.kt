/*
 * Holds title text styling (colour, size and weight) plus an Int visibility value; all four fields
 * are non-null.
 */
package com.zenbefen.android.lib_architecture.model

data class Title (
    val textColor: String,
    val textSize: Int,
    val textWeight: String,
    val visible: Int
)
