/*
 * Five-parameter function type that declares only R, with no invoke.
 */
package app.function

interface Function5<P1, P2, P3, P4, P5, R> : Function<R>
