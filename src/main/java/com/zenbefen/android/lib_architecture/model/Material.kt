/*
 * Groups directory, file name, path, host and URL strings, any of which may be null.
 */
package com.zenbefen.android.lib_architecture.model

data class Material(
    val dir: String?,
    val filename: String?,
    val filepath: String?,
    val host: String?,
    val url: String?
)
