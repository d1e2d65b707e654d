package bridge

import com.zenbefen.android.lib_architecture.framework.HooAidlInterface

/**
 * Calls a Dart method of the Flutter side with a JSON argument string; success gets the reply.
 * In the main process it runs on the UI thread, elsewhere through the AIDL interface.
 */
interface MethodInvoker {
    /**
     * success receives the Dart reply, which may be null.
     */
    fun callFlutter(methodName: String, arguments: String, success: (Any?) -> Unit)

    fun setUseUiThread(useUiThread: Boolean)

    fun setAidlInterface(aidlInterface: HooAidlInterface?)
}
