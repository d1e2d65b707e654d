/*
 * Immutable record of one privilege, with creation and update timestamps and user ids all kept as
 * non-null strings.
 */
package com.zenbefen.android.lib_architecture.model

/**
 * Each integer code (type, relate_attr) has a matching text field; the rate is a String while the
 * value is an Int.
 */
data class Privilege(
    val created_at: String,
    val created_uid: String,
    val id: String,
    val privilege_rate: String,
    val privilege_signed: Int,
    val privilege_type: Int,
    val privilege_type_text: String,
    val privilege_value: Int,
    val relate_attr: Int,
    val relate_attr_text: String,
    val task_template_id: String,
    val updated_at: String,
    val updated_uid: String
)
