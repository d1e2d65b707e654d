/*
 * Wraps a TaskResult with an error code and error message.
 */
package com.zenbefen.android.lib_architecture.model

data class TaskTriggerModel(
    val error_code: Int,
    val error_message: String,
    val result: TaskResult
)
