/*
 * Provides a continuation that ignores every result or exception it is resumed with and carries an
 * empty coroutine context.
 */
package app.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal object EmptyContinuation : Continuation<Any> {
    val EMPTY_CONTEXT: CoroutineContext = EmptyCoroutineContext

    override val context: CoroutineContext
        get() = EMPTY_CONTEXT

    override fun resumeWith(result: Result<Any>) {
        // Do nothing
    }
}
