/*
 * Holds the device's build version code as a plain string.
 */
package com.zenbefen.android.lib_architecture.model

data class DeviceInfo(
    val build_version_code: String
)
