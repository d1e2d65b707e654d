/*
 * Pairs a non-nullable error code and message with a non-nullable Result.
 */
package com.zenbefen.android.lib_architecture.model

data class AppCheckConfigModel(
    val error_code: Int,
    val error_message: String,
    val result: Result
)
