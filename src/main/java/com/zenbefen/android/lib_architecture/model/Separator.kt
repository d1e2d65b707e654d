/*
 * Holds an immutable color string, integer height and integer visibility flag.
 */
package com.zenbefen.android.lib_architecture.model

data class Separator(
    val color: String,
    val height: Int,
    val visible: Int
)
