// Stand-in for the Tencent QQ open SDK's Tencent entry point (com.tencent.tauth, not served): there is no
// QQ to sign in with or share to here, so no session is ever valid and login and share report a cancel.
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class Tencent private constructor(val appId: String, val context: Context, val authorities: String?) {

    /** No one is ever signed in. */
    val isSessionValid: Boolean
        get() = false

    fun login(activity: Activity, scope: String, listener: IUiListener): Int {
        listener.onCancel()
        return -1
    }

    fun shareToQQ(activity: Activity, params: Bundle, listener: IUiListener) {
        listener.onCancel()
    }

    companion object {
        @JvmStatic
        fun createInstance(appId: String?, context: Context, authorities: String?): Tencent =
            Tencent(appId ?: "", context, authorities)

        /** Nothing was started, so no result data is ever QQ's: answers false. */
        @JvmStatic
        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener?): Boolean = false
    }
}
