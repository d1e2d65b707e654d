/*
 * One guide page entry, where every field is a required, non-null string.
 */
package com.zenbefen.android.lib_architecture.model

data class GuideItem(
    val id: String,
    val name: String,
    val contentImage: String,
    val bgImage: String,
    val margin: String
)
