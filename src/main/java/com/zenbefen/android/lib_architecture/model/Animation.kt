package com.zenbefen.android.lib_architecture.model

/**
 * Holds the two animation references: one at startup, one leading to the home page.
 */
data class Animation(
    val mainPage: String, //Animation that connects to the home page
    val splash: String //Start animation
)
