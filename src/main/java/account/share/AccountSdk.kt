/*
 * Base class that each account SDK extends. The brand is its registry key in AccountManager.
 * Subclasses must implement init and share, while setParams and login default to doing nothing and
 * resultHandler defaults to null.
 */
package account.share

import app.activityresult.ActivityResultListener
import android.app.Activity
import android.content.Context
import com.zenbefen.android.lib_architecture.model.AccountLoginRequest
import com.zenbefen.android.lib_architecture.model.ShareModel

abstract class AccountSdk(brand: String) {
    val brand: String = brand

    open val resultHandler: ActivityResultListener?
        get()=null

    abstract fun init(context: Context, params: Map<String, String>)

    open fun setParams(params: Map<String, String>){

    }

    open fun login(activity: Activity, loginRequest: AccountLoginRequest){

    }

    abstract fun share(activity: Activity, shareModel: ShareModel)

}
