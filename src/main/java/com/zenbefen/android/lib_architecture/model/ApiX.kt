/*
 * Request fields like ApiBean but with a typed Header; all nullable.
 */
package com.zenbefen.android.lib_architecture.model

data class ApiX(
    val header: Header?,
    val host: String?,
    val method: String?,
    val path: String?
)
