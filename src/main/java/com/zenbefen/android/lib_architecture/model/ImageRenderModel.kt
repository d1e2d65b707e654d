package com.zenbefen.android.lib_architecture.model

/**
 * 图片地址信息
 */
data class ImageRenderModel(
    val aspect: String?,
    val css_code: String?,
    val dir: String?,
    val filename: String?,
    val filepath: String?,
    val host: String?,
    val is_outlink: Int?,
    val path: String?,
    val ratio: Double?
)
