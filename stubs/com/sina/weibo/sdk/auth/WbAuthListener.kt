// Stand-in for the Weibo SDK's WbAuthListener (com.sina.weibo.sdk; the served SDK needs a native library).
package com.sina.weibo.sdk.auth

import com.sina.weibo.sdk.common.UiError

interface WbAuthListener {
    fun onComplete(token: Oauth2AccessToken)
    fun onError(error: UiError)
    fun onCancel()
}
