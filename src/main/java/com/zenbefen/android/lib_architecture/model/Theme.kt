package com.zenbefen.android.lib_architecture.model

/**
 *主题资源
 */
data class Theme(
    val download_url: String,
    val enable: Int,
    val end_time: String,
    val id: String,
    val is_update: Int,
    val start_time: String,
    val type: String,
    val version: String
)
