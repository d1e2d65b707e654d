/*
 * Holds an alternate icon's Android and iOS icons, with start and end times kept as strings.
 */
package com.zenbefen.android.lib_architecture.model

data class AlternateIcon(
    val androidIcon: String,
    val endTime: String,
    val image: String,
    val iosIcon: String,
    val name: String,
    val sign: String,
    val startTime: String
)
