/*
 * Builds QQ share parameter bundles from a ShareModel and sends them through the platform's
 * Tencent client, with results going to the shared listener. QqPlatform.share picks the method by
 * content type. Both methods need the client initialized first.
 */
package qqshare

import android.app.Activity
import android.os.Bundle
import com.zenbefen.android.lib_architecture.model.ShareModel
import com.tencent.connect.share.QQShare

object QqShareHelper {
    val sender = ShareSender()

    class ShareSender {
        fun shareWeb(activity: Activity, shareModel: ShareModel) {
            val params = Bundle().apply {
                // The default type shares a link card made of title, summary and target URL, with
                // the image path passed as the image URL.
                putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
                putString(QQShare.SHARE_TO_QQ_TITLE, shareModel.title)
                putString(QQShare.SHARE_TO_QQ_SUMMARY, shareModel.description)
                putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareModel.shareUrl)
                putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareModel.shareImageAbsPath)
            }
            QqPlatform.tencent.shareToQQ(activity, params, QqPlatform.uiListener)

        }

        fun shareImage(activity: Activity, shareModel: ShareModel) {
            val params = Bundle().apply {
                // The image type sends the local file at shareImageAbsPath, and no target URL is
                // set.
                putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
                putString(QQShare.SHARE_TO_QQ_TITLE, shareModel.title)
                putString(QQShare.SHARE_TO_QQ_SUMMARY, shareModel.description)
                putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareModel.shareImageAbsPath)
            }
            QqPlatform.tencent.shareToQQ(activity, params, QqPlatform.uiListener)
        }
    }
}
