package com.zenbefen.android.lib_architecture.model

/**
 * All fields are non-null, and companyId is the only numeric one; version and build values are
 * kept as strings.
 */
data class BasicInfo(
    val androidBgColor: String,//Background color
    val appId: String,
    val appName: String, //Application name
    val appSecret: String,
    val appVersion: String, //App version
    val buildNumber: String, //Compile version
    val companyId: Int,
    val configVersion: String, //Profile version No.
    val icon: String,
    val newsInfoVersion: String,
    val themeVersion: String, //Theme version No.
    val buildType:String //Compile type
)
