/*
 * Keeps a process-wide registry of third-party account SDKs keyed by brand, and routes init,
 * login, share and activity results to them. Parameters stored with saveParams reach the SDKs only
 * when initAll runs, so SDKs must be registered before that call. Login and share check
 * registration first and only log when a brand is missing. Share also keeps the caller's result
 * callback.
 */
package account.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zenbefen.android.lib_architecture.model.AccountLoginRequest
import com.zenbefen.android.lib_architecture.model.ShareModel
import app.log.Logger
import app.ui.ActivityHolder

object AccountManager {
    @JvmField
    val accounts = mutableMapOf<String, AccountSdk>()

    //存储各账号的参数，在调用 initAll 方法时使用
    @JvmField
    val pendingParams = mutableMapOf<String, MutableMap<String, String>>()
    /**
     * Defaults to a no-op. Each share call to a registered brand replaces it, so only the latest
     * caller's callback is kept.
     */
    var shareCallback: (Boolean) -> Unit = {}
        private set

    fun saveParams(brand: String, params: MutableMap<String, String>) {
        pendingParams[brand] = params
    }

    fun register(account: AccountSdk) {
        // Duplicates are ignored, and the first registered instance stays.
        if (!accounts.containsKey(account.brand)) {
            Logger.log("AccountManager", "注册帐号SDK: ${account.brand}")
            accounts[account.brand] = account
        } else {
            Logger.log(
                "AccountManager",
                "当前已注册该SDK: $${account.brand}, 如需更新, 请先解注册"
            )
        }
    }

    /**
     * 为指定账号设置参数
     */
    fun setLoginParams(brand: String, params: MutableMap<String, String>) {
        if (accounts.containsKey(brand)) {
            accounts[brand]?.setParams(params)
        } else {
            Logger.log("AccountManager", "当前第三方sdk未正常初始化： $brand")
        }
    }


    fun initAccount(context: Context, brand: String?, params: MutableMap<String, String>) {
        // A brand with no registered SDK, including null, is skipped without logging.
        accounts[brand]?.init(context, params)
    }

    fun initAll(context: Context) {
        // Entries stay in pendingParams after initialization, so a later initAll applies them
        // again.
        pendingParams.forEach {
            initAccount(context, it.key, it.value)
        }
    }

    fun login(brand: String, loginRequest: AccountLoginRequest) {
        if (accounts.containsKey(brand)) {
            // Login needs both a registered SDK and a current Activity from ActivityHolder.
            ActivityHolder.getActivity()?.let {
                accounts[brand]?.login(it, loginRequest)
            } ?: Logger.log("AccountManager", "当前无可以使用的Activity环境")
        } else {
            Logger.log("AccountManager", "登录失败，当前第三方sdk未正常初始化： $brand")
        }
    }

    fun share(activity: Activity, shareModel: ShareModel, onResult: (Boolean) -> Unit) {
        val brand = shareModel.brand
        if (accounts.containsKey(brand)) {
            accounts[brand]?.share(activity, shareModel)
            shareCallback = onResult
        } else {
            Logger.log("AccountManager", "该分享SDK未初始化成功: $brand")
        }
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Every registered SDK with a non-null resultHandler receives every result, whatever its
        // request code.
        accounts.forEach {
            it.value.resultHandler?.onActivityResult(activity, requestCode, resultCode, data)
        }
    }
}
