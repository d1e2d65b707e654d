/*
 * Holds request information as a nullable ApiX plus an optional dataSource string.
 */
package com.zenbefen.android.lib_architecture.model

data class Api(
    val api: ApiX?, //Request information
    val dataSource: String?
)
