/*
 * Holds optional configuration values for third-party SDKs, such as app IDs, keys, secrets and
 * redirect links; every field is a nullable String, so any value may be absent.
 */
package com.zenbefen.android.lib_architecture.model

/**
 * Data class equality and copy cover all twenty fields, so two configs are unequal if any single
 * value differs.
 */
data class ThirdSdkConfig (
    val brief: String?,
    val key: String?,
    val name: String?,
    val openPay: String?,
    val secret: String?,
    val uiName: String?,

    val appId: String?,
    val appKey: String?,
    val appSecret: String?,
    val redirectUrl: String?,
    val universalLink: String?,
    val sdkAppId: String?,
    val secretKey: String?,
    val apiUserSign: String?,
    val sobeyAppId: String?,
    val sobeyAreaId: String?,
    val siteId: String?,
    val logServer: String?,
    val buglyAppId: String?,
    val apiAccess: String?
)
