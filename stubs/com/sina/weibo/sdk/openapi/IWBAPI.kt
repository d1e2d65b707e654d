// Stand-in for the Weibo SDK's IWBAPI (com.sina.weibo.sdk, served as io.github.sinaweibosdk:core, but its
// registerApp loads a native library, so it cannot run on a JVM). There is no Weibo here: authorize
// answers onError (not signed in), and a share goes nowhere.
package com.sina.weibo.sdk.openapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError

interface IWBAPI {
    fun registerApp(context: Context, authInfo: AuthInfo)
    fun authorize(activity: Activity, listener: WbAuthListener)
    fun authorizeCallback(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?)
    fun shareMessage(activity: Activity, message: WeiboMultiMessage, clientOnly: Boolean)
}

internal class WbApi : IWBAPI {
    var authInfo: AuthInfo? = null

    override fun registerApp(context: Context, authInfo: AuthInfo) {
        this.authInfo = authInfo
    }

    override fun authorize(activity: Activity, listener: WbAuthListener) {
        listener.onError(UiError(-1, "微博登录不可用", "no Weibo client or web login here"))
    }

    override fun authorizeCallback(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun shareMessage(activity: Activity, message: WeiboMultiMessage, clientOnly: Boolean) {
    }
}
