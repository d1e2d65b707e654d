/*
 * Turns QQ SDK callbacks into JSON results and posts them to the event bus channel named by the
 * login launcher's current event code. When no event code is stored, the result is dropped.
 */
package qqshare

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import eventbus.EventBus
import org.json.JSONObject

class BaseUiListener : IUiListener {
    val tag = "BaseUiListener"
    override fun onWarning(code: Int) {
    }

    override fun onComplete(response: Any?) {
        handleResult(JSONObject(response.toString()))
    }

    fun handleResult(result: JSONObject) {
        // Reads the event code at call time, so a login started later redirects where this result
        // goes.
        QqLoginHelper.launcher.eventCode?.let { eventCode ->
            EventBus.observeEvent(eventCode, JSONObject::class.java, false).postValue(result)
        }
    }

    override fun onCancel() {
        QqLoginHelper.launcher.eventCode?.let { eventCode ->
            EventBus.observeEvent(eventCode, JSONObject::class.java, false).postValue(JSONObject("{message: \"用户取消\"}"))
        }
    }

    override fun onError(uiError: UiError) {
    }

}
