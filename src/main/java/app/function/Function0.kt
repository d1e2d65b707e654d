/*
 * Zero-argument callable returning R; it is not a fun interface.
 */
package app.function

interface Function0<R> : Function<R> {
    fun invoke(): R
}
