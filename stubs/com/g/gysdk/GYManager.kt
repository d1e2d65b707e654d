// Stand-in for the Geyan (Getui one-click login) SDK's GYManager (com.g.gysdk, not served): a sign-in
// service that is not rebuilt, so one-click login is never available and no one is ever signed in;
// every call answers onFailed with that reason.
package com.g.gysdk

import android.content.Context

class GYManager private constructor() {

    /** No pre-login ever succeeded: no operator, no privacy terms. */
    val preLoginResult = PreLoginResult("", "")

    fun init(context: Context, callback: GyCallBack) {
        callback.onFailed(GYResponse.notAvailable())
    }

    fun ePreLogin(timeout: Int, callback: GyCallBack) {
        callback.onFailed(GYResponse.notAvailable())
    }

    fun eAccountLogin(param: EloginActivityParam, timeout: Int, callback: GyCallBack) {
        callback.onFailed(GYResponse.notAvailable())
    }

    companion object {
        private val manager = GYManager()

        @JvmStatic
        fun getInstance(): GYManager = manager
    }
}
