package runtime

/**
 * Returns an [Iterator] wrapping the specified array.
 */
@kotlin.jvm.JvmName("iterator")
public fun <T> iterator(array: Array<T>): Iterator<T> = ArrayIterator(array)
