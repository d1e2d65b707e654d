// Stand-in for the Tencent QQ open SDK's UiError (com.tencent.tauth, not served).
package com.tencent.tauth

class UiError(@JvmField val errorCode: Int, @JvmField val errorMessage: String?, @JvmField val errorDetail: String?)
