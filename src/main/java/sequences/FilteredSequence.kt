/*
 * Lazily yields only the source elements that satisfy the predicate. Each iterator makes its own
 * pass over the source and looks ahead by one match, holding it in pending until next hands it
 * out. hasNext and next can be called in any order.
 */
package sequences

import java.util.NoSuchElementException

class FilteredSequence<T>(val source: Sequence<T>, val predicate: (T) -> (Boolean)) : Sequence<T> {

    override fun iterator(): Iterator<T> = FilteredIterator()

    inner class FilteredIterator : Iterator<T> {

        private val source: Iterator<T> = this@FilteredSequence.source.iterator()

        // For example, with source 1, 2, 3 and an even-number predicate: hasNext finds 2 and sets
        // state to 1, next returns 2 and resets state to -1, and the following hasNext scans 3 and
        // sets state to 0.
        private var state = -1 // -1 for unknown, 0 for done, 1 for continue

        private var pending : T? = null

        private fun computeNext() {
            while (source.hasNext()) {
                val element = source.next()
                if (predicate(element)) {
                    state = 1
                    pending = element
                    return
                }
            }
            // Once state is 0 it never changes, because only a successful next resets it.
            state = 0
        }

        override fun hasNext(): Boolean {
            if (state == -1) {
                computeNext()
            }

            return state == 1
        }

        override fun next(): T {
            if (state == -1) {
                computeNext()
            }

            if (state == 0) throw NoSuchElementException()

            // Matching elements may themselves be null, so no non-null assertion here
            @Suppress("UNCHECKED_CAST")
            val result = pending as T
            pending = null
            state = -1

            return result
        }
    }
}
