/*
 * Single-argument callable with an invoke operator, usable as a lambda.
 */
package app.function

fun interface Action1<P1, R> : Function<R> {
    operator fun invoke(p1: P1): R
}
