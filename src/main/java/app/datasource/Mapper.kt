/*
 * Single-method conversion from T to R; because it is a fun interface, a lambda can implement it.
 */
package app.datasource

fun interface Mapper<T, R> {
    abstract fun apply(param: T): R
}
