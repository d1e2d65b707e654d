/*
 * Holds twelve non-null string fields, one per named action such as news, share, login, collect
 * and likes.
 */
package com.zenbefen.android.lib_architecture.model

data class taskTrigger(
    val news: String,
    val special: String,
    val tuji: String,
    val listenRadio: String,
    val vod: String,
    val share: String,
    val audio: String,
    val login: String,
    val shortVideo: String,
    val watchTV: String,
    val collect: String,
    val likes: String
)
