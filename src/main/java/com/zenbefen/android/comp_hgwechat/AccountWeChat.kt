/*
 * Connects the WeChat open SDK to the shared account layer as a singleton AccountSdk for login,
 * sharing and mini-program launch. init passes the appId and appSecret params to regToWx, which
 * builds the IWXAPI, registers the app and listens for WeChat refresh broadcasts. setParams sends
 * through api directly, so it needs an earlier regToWx with a non-empty appId. login and share
 * hand off to LoginHelper and ShareHelper, and share first maps the target platform to a scene
 * number.
 */
package com.zenbefen.android.comp_hgwechat

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import app.activityresult.ActivityResultListener
import app.log.Logger
import account.share.AccountSdk
import account.share.ShareContentType
import account.share.SharePlatform
import com.zenbefen.android.lib_architecture.model.AccountLoginRequest
import com.zenbefen.android.lib_architecture.model.ShareModel
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import wechat.LoginHelper
import wechat.ShareHelper

/**
 * 微信登录和分享
 */
object AccountWeChat : AccountSdk("WeChat") {
    private const val TAG = "AccountWeChat"
    /**
     * Assigned only by regToWx when appId is non-empty; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: IWXAPI
    var appId: String? = null
        private set
    private var appSecret: String? = null
    var registered = false
    /**
     * A getter, so each read returns a new handler.
     */
    override val resultHandler: ActivityResultListener get() = ActivityResultHandler()

    override fun setParams(params: Map<String, String>) {
        super.setParams(params)
        // A missing wxUserName or wxPage becomes an empty string, and a missing miniProgramType
        // becomes 0.
        val req = WXLaunchMiniProgram.Req()
        req.apply {
            userName = params["wxUserName"] ?: ""
            path = params["wxPage"] ?: ""
            try {
                // A non-numeric value such as "x" throws NumberFormatException here; it is logged
                // and miniprogramType is left unassigned.
                miniprogramType = params["miniProgramType"]?.toInt() ?: 0
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }
        api.sendReq(req)
    }

    override fun login(activity: Activity, loginRequest: AccountLoginRequest) {
        super.login(activity, loginRequest)
        LoginHelper.login(loginRequest.eventCode)
    }

    override fun share(activity: Activity, shareModel: ShareModel) {
        // Friends gives scene 1 and any other platform gives 0; the value is stored back on
        // shareModel.
        shareModel.scene = if (shareModel.shareType == SharePlatform.Friends) 1 else 0
        when (shareModel.contentType) {
            // A null shareImage skips the share without error, while the Web branch below throws
            // on a null shareUrl.
            ShareContentType.Image -> shareModel.shareImage?.let {
                ShareHelper.shareImage(
                    it,
                    shareModel.description,
                    shareModel.scene
                )
            }

            ShareContentType.Web -> shareModel.shareUrl!!.let {
                ShareHelper.shareLink(
                    it,
                    shareModel.title,
                    shareModel.description,
                    shareModel.thumbData,
                    shareModel.scene
                )
            }

            else -> {}
        }
    }

    class ActivityResultHandler : ActivityResultListener {
        override fun onActivityResult(
            activity: Activity?,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ) {
        }
    }

    fun regToWx(context: Context, appId: String?, appSecret: String?) {
        // A null or empty appId logs a warning and leaves api, the stored ids and registered as
        // they were.
        if (TextUtils.isEmpty(appId)) {
            Logger.warn(TAG, "微信初始化失败：appId为空")
            return
        }
        this.appId = appId
        this.appSecret = appSecret
        api = WXAPIFactory.createWXAPI(context, appId, true).also {
            it.registerApp(appId)
        }
        // 微信客户端刷新时重新注册
        context.registerReceiver(
            object : BroadcastReceiver() {
                // Re-registers with the appId passed to this call; each regToWx call adds another
                // receiver.
                override fun onReceive(context: Context, intent: Intent) {
                    api.registerApp(appId)
                }
            },
            IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP)
        )
        registered = true
    }

    override fun init(context: Context, params: Map<String, String>) {
        regToWx(context, params["appId"], params["appSecret"])
    }

}
