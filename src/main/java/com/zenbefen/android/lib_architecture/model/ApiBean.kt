/*
 * Request fields; url concatenates host and path, each null becoming empty.
 */
package com.zenbefen.android.lib_architecture.model

data class ApiBean(
    val header: Map<String, String>?,
    val host: String?,
    val method: String?,
    val path: String?
) {
    val url: String
        get() = (host ?: "") + (path ?: "")
}
