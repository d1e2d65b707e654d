// Stand-in for the Tencent QQ open SDK's IUiListener (com.tencent.tauth, not served): the callback of login and share.
package com.tencent.tauth

interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(error: UiError)
    fun onCancel()
    fun onWarning(code: Int)
}
