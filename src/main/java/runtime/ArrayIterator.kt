/*
 * Walks an array from front to back. A read past the end puts the index back and throws
 * NoSuchElementException, so hasNext stays false.
 */
package runtime

internal class ArrayIterator<T>(val array: Array<T>): Iterator<T> {
    private var index = 0
    override fun hasNext(): Boolean = index < array.size
    override fun next(): T {
        try {
            return array[index++]
        }
        catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
