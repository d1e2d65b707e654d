package invoker

import bridge.MethodInvoker

/**
 * Holds the MethodInvoker that reaches the Flutter side; calls made before one is registered are
 * dropped.
 */
object FlutterInvokerRegistry {
    var invoker: MethodInvoker? = null
        private set

    /**
     * A later register replaces the earlier invoker.
     */
    fun register(invoker: MethodInvoker) {
        this.invoker = invoker
    }

    fun callFlutter(methodName: String, arguments: String, success: (Any?) -> Unit) {
        // With no invoker, the call is dropped and success never runs.
        invoker?.callFlutter(methodName, arguments, success)
    }
}
