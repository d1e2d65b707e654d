package geyan

import account.share.AccountSdk
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zenbefen.android.comp_geyan.GeyanLoginActivity
import com.zenbefen.android.lib_architecture.model.AccountLoginRequest
import com.zenbefen.android.lib_architecture.model.ShareModel
import livedata.bus.EventBus
import org.json.JSONObject
import ui.dialog.LoadingDialogManager

/**
 * 一键登录（"Geyan"）：a login pre-fetches the number with the loading dialog up, then opens the
 * authorization page (GeyanLoginActivity); when pre-login fails, the SDK's answer (a JSON string) is
 * posted to the login's event code. One-click login shares nothing.
 */
class GeyanDialogManager private constructor() : AccountSdk("Geyan") {

    override fun init(context: Context, params: Map<String, String>) {
        GeyanSdk.instance.init(context)
    }

    override fun login(activity: Activity, loginRequest: AccountLoginRequest) {
        // The loading dialog stays up through pre-login, and both outcomes dismiss it.
        show(activity)
        GeyanSdk.instance.preLogin(onSuccess = {
            dismiss(activity)
            activity.startActivity(Intent(activity, GeyanLoginActivity::class.java))
        }) {
            // A null response or message posts an empty JSON object; a message that is not JSON
            // makes JSONObject throw here.
            dismiss(activity)
            EventBus.observeEvent(loginRequest.eventCode, JSONObject::class.java, false)
                .postValue(JSONObject(it?.msg ?: "{}"))
        }
    }

    override fun share(activity: Activity, shareModel: ShareModel) {
    }

    fun show(activity: Activity) = LoadingDialogManager.showLoading(activity)

    fun dismiss(activity: Activity) = LoadingDialogManager.dismissLoading()

    companion object {
        // A single instance, created eagerly and shared by all callers.
        val instance = GeyanDialogManager()
    }
}
