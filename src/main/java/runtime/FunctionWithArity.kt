package runtime

/**
 * Adds an arity value that implementers must supply.
 */
internal interface FunctionWithArity<out R> : nh.b_2<R> {
    val arity: Int
}
