/*
 * Seven-parameter function type that declares only R, with no invoke.
 */
package app.function

interface Function7<P1, P2, P3, P4, P5, P6, P7, R> : Function<R>
