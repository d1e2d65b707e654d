/*
 * Holds a version string, a download URL and an integer update flag, none nullable.
 */
package com.zenbefen.android.lib_architecture.model

data class News(
    val download_url: String,
    val is_update: Int,
    val version: String
)
