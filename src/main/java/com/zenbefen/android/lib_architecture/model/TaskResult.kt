/*
 * Pairs a task key string with its Template.
 */
package com.zenbefen.android.lib_architecture.model

data class TaskResult (
    val taskKey: String,
    val template: Template
)
