package com.zenbefen.android.lib_architecture.model

/**
 * 点讯广告服务配置<br/>
 *
 * <ul>
 *     <li>show_float_ad 是否展示浮层广告0:不展示 1:展示</li>
 *     <li>show_launch_ad 是否展示启动广告0:不展示 1:展示</li>
 *     <li>show_popup_ad 是否展示弹窗广告0:不展示 1:展示</li>
 * </ul>
 */
data class DianxunAd(
    val show_float_ad: Int?,
    val show_launch_ad: Int?,
    val show_popup_ad: Int?
)
