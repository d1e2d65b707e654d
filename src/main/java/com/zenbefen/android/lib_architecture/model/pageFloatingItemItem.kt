/*
 * Pairs an image string with an outlink string; both are declared non-null.
 */
package com.zenbefen.android.lib_architecture.model

data class pageFloatingItemItem(
    val image: String,
    val outlink: String
)
