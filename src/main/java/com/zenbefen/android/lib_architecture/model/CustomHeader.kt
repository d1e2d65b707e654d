/*
 * Optional referer and userAgent header values; either one may be null.
 */
package com.zenbefen.android.lib_architecture.model

data class CustomHeader(
    val referer: String?,
    val userAgent: String?
)
