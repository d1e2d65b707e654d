// Stand-in for the Weibo SDK's AuthInfo (com.sina.weibo.sdk; the served SDK needs a native library).
package com.sina.weibo.sdk.auth

import android.content.Context

class AuthInfo(context: Context, val appKey: String, val redirectUrl: String, val scope: String)
