/*
 * Adapts the QQ SDK to the app's AccountSdk interface. init creates the Tencent client from the
 * config's appId, login and share hand off to the helpers, and resultHandler routes activity
 * results back into the SDK. init must run with a non-empty appId before login or share, since
 * both reach the lateinit tencent.
 */
package qqshare

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import account.share.AccountManager
import account.share.AccountSdk
import account.share.ShareContentType
import app.activityresult.ActivityResultListener
import com.zenbefen.android.lib_architecture.model.AccountLoginRequest
import com.zenbefen.android.lib_architecture.model.ShareModel
import com.tencent.tauth.Tencent

object QqPlatform : AccountSdk("QQ") {

    var initialized = false
    lateinit var tencent: Tencent

    override fun init(context: Context, config: Map<String, String>) {
        // A missing appId key skips setup and leaves initialized false.
        config["appId"]?.let { initSdk(context, it) }
    }

    override fun login(activity: Activity, loginRequest: AccountLoginRequest) {
        // Runs the base class's login handling before starting the QQ login.
        super.login(activity, loginRequest)
        QqLoginHelper.launcher.login(activity, loginRequest.eventCode)
    }

    override fun share(activity: Activity, shareModel: ShareModel) {
        // Only web and image content are sent; any other content type does nothing.
        when (shareModel.contentType) {
            ShareContentType.Web -> {
                QqShareHelper.sender.shareWeb(activity, shareModel)
            }
            ShareContentType.Image -> {
                QqShareHelper.sender.shareImage(activity, shareModel)
            }
            else -> {

            }
        }
    }
    fun initSdk(context: Context, appId: String?) {
        // A null or empty appId leaves the client unset and initialized false.
        if (!TextUtils.isEmpty(appId)) {
            //实例化appId，第二个参数是获取Applicationcontext
            tencent = Tencent.createInstance(
                appId, context.applicationContext, context.packageName + ".fileprovider"
            )
            initialized = true
        }
    }

    /**
     * One listener serves both login and share callbacks, so both feed the same event channel.
     */
    val uiListener = BaseUiListener()

    override val resultHandler: ActivityResultListener
        get() = object : ActivityResultListener {
            override fun onActivityResult(
                activity: Activity?,
                requestCode: Int,
                resultCode: Int,
                data: Intent?
            ) {
                // Request code 11101 is handed to the SDK, which dispatches into uiListener. Codes
                // 10001 and 10103 report true to the share callback, and any other code is
                // ignored.
                when (requestCode) {
                    11101 -> {
                        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener)
                    }
                    10001, 10103 -> {
                        AccountManager.shareCallback(true)
                    }
                }
            }
        }
}
