/*
 * Sends WeChat payment orders through the open SDK. init stores the appId and creates and
 * registers an IWXAPI for it. pay copies the order fields from the request JSON into a PayReq and
 * sends it. If the order is not sent, the reason is logged and answered with a failed PayResult. A
 * successful send returns without answering.
 */
package com.zenbefen.android.comp_hgwechatpay

import android.content.Context
import android.text.TextUtils
import app.log.Logger
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenbefen.android.lib_architecture.model.PayRequest
import org.json.JSONObject
import pay.PayChannel
import payresult.PayResult

/**
 * 微信支付：builds the open SDK's PayReq from the request's JSON and sends it to WeChat. A request
 * that is not sent is answered here as not paid, with the reason.
 */
object PayWeChat : PayChannel() {
    private const val TAG = "PayWeChat"
    private var api: IWXAPI? = null
    private var appId: String? = null

    override fun init(context: Context, params: Map<String, String>) {
        val appId = params["appId"]
        // A missing or empty appId leaves api and appId at their earlier values.
        if (TextUtils.isEmpty(appId)) {
            Logger.warn(TAG, "微信支付初始化失败：appId为空")
            return
        }
        this.appId = appId
        api = WXAPIFactory.createWXAPI(context, appId, true).also { it.registerApp(appId) }
    }

    override fun pay(context: Context, payRequest: PayRequest) {
        val json = JSONObject(payRequest.requestJson)
        val req = PayReq().apply {
            // optString uses the fallback only when the key is absent, so the JSON's appid wins
            // over the one from init.
            appId = json.optString("appid", this@PayWeChat.appId ?: "")
            partnerId = json.optString("partnerid")
            prepayId = json.optString("prepayid")
            nonceStr = json.optString("noncestr")
            timeStamp = json.optString("timestamp")
            packageValue = json.optString("package")
            sign = json.optString("sign")
            extData = payRequest.eventCode
        }
        val wxApi = api
        // The checks run in order; e.g. a null api answers 微信支付未初始化 without touching the SDK.
        val reason = when {
            wxApi == null -> "微信支付未初始化"
            !req.checkArgs() -> "支付参数不全"
            wxApi.sendReq(req) -> return
            !wxApi.isWXAppInstalled -> "未安装微信"
            else -> "微信未接受支付请求"
        }
        Logger.warn(TAG, reason)
        answer(payRequest, PayResult(false, null, reason))
    }
}
