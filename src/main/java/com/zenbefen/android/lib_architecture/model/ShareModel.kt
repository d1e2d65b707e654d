package com.zenbefen.android.lib_architecture.model

import android.graphics.Bitmap
import account.share.ShareContentType
import account.share.SharePlatform

/**
 *
 * 分享数据
 */

data class ShareModel(
    var brand: String? = null,
    var shareType: SharePlatform? = SharePlatform.WeChat,
    var contentType: ShareContentType = ShareContentType.Web,
    var shareUrl: String? = null,
    var shareText: String? = null,
    var shareImage: Bitmap? = null,
    var shareImageURL: String? = null,
    var shareImageAbsPath: String? = null,
    var title: String = "",
    var description: String = "",
    var thumbData: Bitmap? = null,
    var scene: Int = 0
)
