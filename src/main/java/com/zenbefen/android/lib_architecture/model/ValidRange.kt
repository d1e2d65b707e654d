/*
 * Holds four nullable Int values: detail page, global, main tab and splash.
 */
package com.zenbefen.android.lib_architecture.model

data class ValidRange (
    val detailPage: Int?,
    val global: Int?,
    val mainTab: Int?,
    val splash: Int?
)
