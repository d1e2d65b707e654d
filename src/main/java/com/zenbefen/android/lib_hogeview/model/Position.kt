/*
 * Holds a box's height, left, top and width as nullable strings.
 */
package com.zenbefen.android.lib_hogeview.model

data class Position(
 val height: String?,
 val left: String?,
 val top: String?,
 val width: String?
)
