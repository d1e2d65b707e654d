/*
 * Defines a payment channel: it is initialised with string parameters, then asked to pay a
 * PayRequest, and reports back by posting a PayResult on the bus. A channel that needs activity
 * results exposes a listener through getHandler.
 */
package pay

import android.content.Context
import app.activityresult.ActivityResultListener
import bus.LiveDataBus
import com.zenbefen.android.lib_architecture.model.PayRequest
import org.json.JSONObject
import payresult.PayResult

abstract class PayChannel {

    /**
     * Returns null by default, so PayManager.onActivityResult skips any channel that does not
     * override this.
     */
    open fun getHandler(): ActivityResultListener? {
        return null
    }

    abstract fun init(context: Context, params: Map<String, String>)

    abstract fun pay(context: Context, payRequest: PayRequest)

    /**
     * Posts the channel's answer under the request's eventCode, where CommonMethods.appCommonPay
     * listens for it.
     */
    protected fun answer(payRequest: PayRequest, result: PayResult) {
        // The JSON carries the keys built by PayResult.toMap: isSuccess, filePath and
        // errorMessage.
        LiveDataBus.getOrCreateMultiProcessLiveData(payRequest.eventCode, JSONObject::class.java, false, true)
            .postValue(JSONObject(result.toMap() as Map<*, *>))
    }
}
