/*
 * Function type that also reports its arity, the number of parameters, as an Int.
 */
package runtime

internal interface FunctionWithArity<out R> : Function<R> {
    val arity: Int
}
