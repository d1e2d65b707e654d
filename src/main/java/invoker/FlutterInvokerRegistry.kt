package invoker

import bridge.MethodInvoker

/**
 * Holds the MethodInvoker that reaches the Flutter side; calls made before one is registered are
 * dropped.
 */
object FlutterInvokerRegistry {
    private var invoker: MethodInvoker? = null

    fun register(invoker: MethodInvoker) {
        this.invoker = invoker
    }

    fun callFlutter(methodName: String, arguments: String, success: (Any?) -> Unit) {
        invoker?.callFlutter(methodName, arguments, success)
    }
}
