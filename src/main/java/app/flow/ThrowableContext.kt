/*
 * Wraps a coroutine context together with a Throwable cause, and forwards every context operation
 * to the wrapped context.
 */
package app.flow

import kotlin.coroutines.CoroutineContext

internal class ThrowableContext(
    val cause: Throwable,
    private val context: CoroutineContext
) : CoroutineContext by context {

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return context[key]
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return context.fold(initial, operation)
    }

    /**
     * plus and minusKey return contexts built from the wrapped one, so the cause is dropped from
     * their results.
     */
    override operator fun plus(context: CoroutineContext): CoroutineContext {
        return this.context + context
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return context.minusKey(key)
    }

}
