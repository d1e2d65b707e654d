/*
 * Holds non-nullable config_url and version strings plus is_update as an Int.
 */
package com.zenbefen.android.lib_architecture.model

data class Configs(
    val config_url: String,
    val is_update: Int,
    val version: String
)
