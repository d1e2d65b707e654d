// Stand-in for the Tencent QQ open SDK's QQShare keys (com.tencent.connect.share, not served): the bundle keys a share carries.
package com.tencent.connect.share

object QQShare {
    const val SHARE_TO_QQ_KEY_TYPE = "req_type"
    const val SHARE_TO_QQ_TYPE_DEFAULT = 1
    const val SHARE_TO_QQ_TYPE_IMAGE = 5
    const val SHARE_TO_QQ_TITLE = "title"
    const val SHARE_TO_QQ_SUMMARY = "summary"
    const val SHARE_TO_QQ_TARGET_URL = "targetUrl"
    const val SHARE_TO_QQ_IMAGE_URL = "imageUrl"
    const val SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl"
}
