/*
 * Background settings: color, image, repeat and androidImage, each of them nullable.
 */
package com.zenbefen.android.lib_architecture.model

data class Background(
    val color: String? ,
    val image: String?,
    val repeat: Int?,
    val androidImage: String?
)
