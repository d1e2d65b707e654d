/*
 * Groups the ad slots with float placement settings, leaving float and launch untyped, unlike
 * popup.
 */
package com.zenbefen.android.lib_architecture.model

data class AdvertisementBean(
    val dianxun_ad: DianxunAd?,
    val float: Any?,
    val launch: Any?,
    val popup: AdPopup?,
    val floatAnimateStyle:String?,
    val floatPosition:Int?,
    val floatOffsetRatio:Double?,
)
