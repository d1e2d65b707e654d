/*
 * Coroutine exception handler, installed under the CoroutineExceptionHandler key, that on API 26
 * and 27 passes uncaught coroutine exceptions to the platform's uncaught-exception pre-handler. It
 * finds that pre-handler via reflection on Thread. The lookup runs once, and its result, including
 * a failed lookup, is cached in _preHandler.
 */
package app.runtime

import android.os.Build
import kotlinx.coroutines.CoroutineExceptionHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ThreadExceptionDelegate : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    // Holds `this` until the reflective lookup has run, then the cached method (or null)
    @Volatile
    private var _preHandler: Any? = this

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only on API 26-27 is the exception forwarded to the platform's pre-handler
        val preHandler = if (Build.VERSION.SDK_INT in 26..27) {
            // The method is static, so it is invoked with a null receiver. A missing method or a
            // result that is not a handler leaves nothing to call.
            getPreHandlerMethod()?.invoke(null) as? Thread.UncaughtExceptionHandler
        } else return

        preHandler?.uncaughtException(Thread.currentThread(), exception)
    }

    fun getPreHandlerMethod(): Method? {
        // Returns null if the method is absent, is not public static, or reflection throws.
        fun tryGet(): Method? = try {
            Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
                .takeIf { Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers) }
        } catch (e: Throwable) {
            null
        }
        return when (val handler = _preHandler) {
            this -> tryGet().also { _preHandler = it }
            else -> handler as Method?
        }
    }
}
