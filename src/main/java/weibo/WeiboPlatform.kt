/*
 * Connects the Weibo SDK to the account layer. init builds and registers an IWBAPI from the config
 * params. login authorizes and posts the outcome as a LoginResult on the request's event code.
 * share sends the title, link and optional image as one message. The result handler forwards
 * activity results to authorizeCallback so the SDK can finish an authorization. Until init has
 * built api, login, share and the result handler send nothing to Weibo.
 */
package weibo

import account.share.AccountSdk
import android.app.Activity
import android.content.Context
import android.content.Intent
import app.activityresult.ActivityResultListener
import app.system.StringResolver
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.zenbefen.android.lib_architecture.model.AccountLoginRequest
import com.zenbefen.android.lib_architecture.model.LoginResult
import com.zenbefen.android.lib_architecture.model.ShareModel
import com.zenbefen.android.lib_architecture.model.UserInfo
import com.zenbefen.android.lib_base.R
import livedata.bus.EventBus

/**
 * 微博登录和分享：registered with appKey/redirectUrl from the config ("HGWeiBoSDK"); a login posts a
 * LoginResult to its event code.
 */
class WeiboPlatform private constructor() : AccountSdk("weibo") {

    private var api: IWBAPI? = null

    override fun init(context: Context, params: Map<String, String>) {
        // Without an appKey init returns early and api stays null; a missing redirectUrl becomes
        // an empty string.
        val appKey = params["appKey"] ?: return
        api = WBAPIFactory.createWBAPI(context).also {
            it.registerApp(context, AuthInfo(context, appKey, params["redirectUrl"] ?: "", SCOPE))
        }
    }

    override fun login(activity: Activity, loginRequest: AccountLoginRequest) {
        // The event is looked up before authorizing, so each listener callback posts to this
        // request's event code.
        val event = EventBus.observeEvent(loginRequest.eventCode, LoginResult::class.java, false)
        api?.authorize(activity, object : WbAuthListener {
            override fun onComplete(token: Oauth2AccessToken) {
                // Only a successful login carries user info: the token's access token and uid.
                event.postValue(
                    LoginResult(
                        "success", StringResolver.getString(R.string.hmas_login_success),
                        UserInfo(accessToken = token.accessToken, userId = token.uid)
                    )
                )
            }

            override fun onError(error: UiError) {
                // A failure posts a LoginResult holding only the SDK's error message.
                event.postValue(LoginResult(message = error.errorMessage))
            }

            // A cancel is reported like a failure, with the user-cancel text as its message.
            override fun onCancel() {
                event.postValue(LoginResult(message = StringResolver.getString(R.string.hmas_user_cancel)))
            }
        })
    }

    override val resultHandler: ActivityResultListener
        get() = object : ActivityResultListener {
            override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
                api?.authorizeCallback(activity, requestCode, resultCode, data)
            }
        }

    override fun share(activity: Activity, shareModel: ShareModel) {
        val message = WeiboMultiMessage().apply {
            // Title "A" with shareUrl "B" gives text "AB"; a null shareUrl adds nothing.
            textObject = TextObject().apply { text = shareModel.title + (shareModel.shareUrl ?: "") }
            // The image object is set only when the model has an image, so a text-only share
            // leaves it unset.
            shareModel.shareImage?.let { imageObject = ImageObject().apply { setImageData(it) } }
        }
        api?.shareMessage(activity, message, false)
    }

    companion object {
        private const val SCOPE = "email"
        /**
         * The single instance, since the constructor is private.
         */
        val config = WeiboPlatform()
    }
}
