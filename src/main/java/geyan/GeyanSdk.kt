/*
 * Drives the one-click login SDK through the GYManager singleton. init only logs its outcome.
 * preLogin and login hand the SDK's response to the caller's success or failure lambda. Both share
 * one TIMEOUT and the callback adapter.
 */
package geyan

import android.content.Context
import app.log.Logger
import com.g.gysdk.EloginActivityParam
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack

/**
 * 个验（一键登录）SDK 的调用入口：初始化、预取号和拉起授权页登录，结果交给调用方的回调。
 */
class GeyanSdk private constructor() {
    private val tag = "GeyanSdk"

    fun init(context: Context) {
        GYManager.getInstance().init(context, callback({
            Logger.logDebugTagged(tag, "init success: $it")
        }) {
            Logger.logDebugTagged(tag, "init failed: $it")
        })
    }

    fun preLogin(onSuccess: (GYResponse?) -> Unit, onFailure: (GYResponse?) -> Unit) {
        GYManager.getInstance().ePreLogin(TIMEOUT, callback(onSuccess, onFailure))
    }

    fun login(param: EloginActivityParam, onSuccess: (GYResponse?) -> Unit, onFailure: (GYResponse?) -> Unit) {
        GYManager.getInstance().eAccountLogin(param, TIMEOUT, callback(onSuccess, onFailure))
    }

    /**
     * Adapts two lambdas to GyCallBack. The non-null response the SDK passes widens to the
     * nullable type the callers accept.
     */
    private fun callback(onSuccess: (GYResponse?) -> Unit, onFailure: (GYResponse?) -> Unit) = object : GyCallBack {
        override fun onSuccess(response: GYResponse) = onSuccess(response)
        override fun onFailed(response: GYResponse) = onFailure(response)
    }

    companion object {
        private const val TIMEOUT = 5000
        val instance = GeyanSdk()
    }
}
