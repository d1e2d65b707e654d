/*
 * Holds a version check result; all six fields are nullable Strings, including the update flag and
 * version code.
 */
package com.zenbefen.android.lib_architecture.model

data class VersionResult (
    val is_update: String?,
    val download_url: String?,
    val version_code: String?,
    val upgrade_mode: String?,
    val version: String?,
    val content: String?
)
