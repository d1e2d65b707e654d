// Stand-in for the Weibo SDK's UiError (com.sina.weibo.sdk; the served SDK needs a native library).
package com.sina.weibo.sdk.common

class UiError(@JvmField val errorCode: Int, @JvmField val errorMessage: String?, @JvmField val errorDetail: String?)
