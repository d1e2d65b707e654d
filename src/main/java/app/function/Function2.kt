/*
 * Two-argument fun interface, so it can be called like a function.
 */
package app.function

fun interface Function2<P1, P2, R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
