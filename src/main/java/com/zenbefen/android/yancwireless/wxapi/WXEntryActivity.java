/*
 * Receives requests and responses that WeChat sends back through its open SDK. onCreate builds and
 * registers the IWXAPI with the app id from AccountWeChat and hands it the launching intent, and
 * onNewIntent does the same for later intents. The SDK then calls onReq for messages opened from
 * WeChat, whose JSON ext field yields a link to route inside the app. It calls onResp for the
 * results of login authorization, sharing and mini-program launches. onResp always ends with
 * finish(), and onReq finishes after a show-message request, so the activity lives only as long as
 * one callback.
 */
package com.zenbefen.android.yancwireless.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import account.share.AccountManager;
import app.log.Logger;

import com.zenbefen.android.comp_hgwechat.AccountWeChat;
import com.zenbefen.android.lib_base.base.BaseApplication;
import com.zenbefen.android.yancwireless.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.alibaba.android.arouter.launcher.ARouter;
import navigation.SchemeNavigator;
import auth.AuthHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信APP启动入口，处理微信发来的请求与回调（登录授权、分享、小程序）。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate; onNewIntent relies on it already being there.
     */
    public IWXAPI api;

    /**
     * Parses content as a JSON object and returns its "link" value, or its "artLink" value when
     * "link" is absent. An object with neither key gives an empty string, while empty content or
     * text that is not valid JSON gives null. For example, {"artLink":"x"} returns "x".
     */
    public final String extractLink(String content) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty("artLink") || TextUtils.isEmpty("link")) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            String link = "";
            if (jsonObject.has("link")) {
                link = jsonObject.getString("link");
            } else if (jsonObject.has("artLink")) {
                link = jsonObject.getString("artLink");
            }
            return link;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.Companion.logDebugTagged("WXEntryActivity", "onCreate");
        api = WXAPIFactory.createWXAPI(this, AccountWeChat.INSTANCE.getAppId(), true);
        api.registerApp(AccountWeChat.INSTANCE.getAppId());
        try {
            // handleIntent returning false means the SDK did not handle this intent, so the
            // activity closes at once.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            Logger.Companion.logDebugTagged("WXEntryActivity", "exception occurred when handleIntent in onCreate menthod");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.Companion.logDebugTagged("WXEntryActivity", "onNewIntent: " + intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.Companion.logDebugTagged("WXEntryActivity", "onReq: " + req);
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req instanceof ShowMessageFromWX.Req) {
            String extInfo = ((ShowMessageFromWX.Req) req).message.messageExt;
            Logger.Companion.logDebugTagged("WXEntryActivity", "extInfo: " + extInfo);
            String link = extractLink(extInfo);
            if (!TextUtils.isEmpty(link)) {
                // With exactly one activity counted, the link goes to the /launcher/splash route
                // as the urlScheme extra. Otherwise SchemeNavigator opens the link directly from
                // here.
                if (BaseApplication.application.getActivityCount() == 1) {
                    ARouter.getInstance().build("/launcher/splash")
                            .withString("urlScheme", link)
                            .withTransition(R.anim.alpha_in_normal, R.anim.alpha_out_normal)
                            .navigation(this);
                } else {
                    SchemeNavigator.INSTANCE.navigate(link, this);
                }
            }
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.Companion.logDebugTagged("WXEntryActivity", "onResp: " + resp);
        // Only successful results are acted on. An auth response goes to AuthHandler, and any
        // other successful response is treated as a completed share that reports true to
        // AccountManager's share callback.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp instanceof SendAuth.Resp) {
                AuthHandler.instance.onAuthResp((SendAuth.Resp) resp);
            } else {
                // 分享成功
                Function1<Boolean, Unit> callback = AccountManager.INSTANCE.getShareCallback();
                callback.invoke(true);
            }
        }
        // Checked separately from errCode, so a mini-program launch response is logged whether it
        // succeeded or not.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            Logger.Companion.logDebugTagged("WXEntryActivity", "weixin : weixin_launch_mini_program : " + ((WXLaunchMiniProgram.Resp) resp).extMsg);
        }
        finish();
    }
}
