/*
 * Lazily applies the transformer to each source element as it is read; every iterator starts a
 * fresh pass over the source.
 */
package sequences

class MappedSequence<T, R>(val source: Sequence<T>, val transformer: (T) -> R) : Sequence<R> {

    /**
     * Uses the standard library map and flatMap rather than MappedIterator; the elements of each
     * R's iterator are emitted in order.
     */
    fun <E> flatMap(iterator: (R) -> Iterator<E>): Sequence<E> =
        source.map(transformer).flatMap { iterator(it).asSequence() }

    override fun iterator(): Iterator<R> {
        return MappedIterator()
    }

    inner class MappedIterator : Iterator<R> {
        private val sourceIterator = source.iterator()

        override fun hasNext(): Boolean {
            return sourceIterator.hasNext()
        }

        override fun next(): R {
            return transformer(sourceIterator.next())
        }

    }

}
