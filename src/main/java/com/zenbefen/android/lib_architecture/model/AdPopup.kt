/*
 * Describes a popup ad with the same fields as AdFloat, except that param is a list of nullable
 * values.
 */
package com.zenbefen.android.lib_architecture.model

data class AdPopup(
    val ad_id: Int?,
    val brief: String?,
    val column_prms: String?,
    val id: Int?,
    val link: String?,
    val material: Material?,
    val mtype: String?,
    val name: String?,
    val param: List<Any?>?,
    val pos_id: Int?,
    val title: String?,
    val type: String?,
    val url: String?
)
