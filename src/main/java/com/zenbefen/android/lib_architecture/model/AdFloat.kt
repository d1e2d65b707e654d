/*
 * Describes a floating ad entry in which every field is nullable, and whose param is a map with
 * untyped keys and values.
 */
package com.zenbefen.android.lib_architecture.model

data class AdFloat(
    val ad_id: Int?,
    val brief: String?,
    val column_prms: String?,
    val id: Int?,
    val link: String?,
    val material: Material?,
    val mtype: String?,
    val name: String?,
    val param: Map<*, *>?,
    val pos_id: Int?,
    val title: String?,
    val type: String?,
    val url: String?
)
