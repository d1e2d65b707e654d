package pay

import android.content.Context
import app.activityresult.ActivityResultListener
import com.zenbefen.android.lib_architecture.model.PayRequest

abstract class PayChannel {

    /**
     * Default null; PayManager skips channels without a handler when forwarding results.
     */
    open fun getHandler(): ActivityResultListener? {
        return null
    }

    abstract fun init(context: Context, params: Map<String, String>)

    abstract fun pay(context: Context, payRequest: PayRequest)
}
