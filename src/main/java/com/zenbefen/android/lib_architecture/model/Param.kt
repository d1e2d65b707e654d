/*
 * Groups three nullable strings; data-class equality compares all three fields.
 */
package com.zenbefen.android.lib_architecture.model

data class Param(
    val is_over: String?,
    val time: String?,
    val is_over_all: String?
)
