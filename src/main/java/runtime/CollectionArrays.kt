/*
 * Copies a collection into an object array and copes with a size that changes during iteration.
 * Both overloads allocate from the reported size and then fill from the iterator. If elements run
 * out early the array is trimmed, and if more remain once it is full it grows by about half
 * through ensureCapacity. The second overload reuses the caller's array when it is large enough
 * and marks the end with a null; otherwise it creates an array of the same component type.
 */
package runtime

internal object CollectionArrays {

    private val EMPTY_OBJECT_ARRAY: Array<Any?> = arrayOf()

    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        // All empty collections share one zero-length array, so nothing is allocated.
        if (size == 0) return EMPTY_OBJECT_ARRAY
        val iterator = collection.iterator()
        if (!iterator.hasNext()) return EMPTY_OBJECT_ARRAY
        var result = arrayOfNulls<Any?>(size)
        var index = 0
        while (true) {
            result[index++] = iterator.next()
            if (index >= result.size) {
                if (!iterator.hasNext()) return result
                // Grows by about 1.5x: index 4 gives (12+1)>>>1 = 6; Long arithmetic keeps 3*index
                // from overflowing Int.
                val newSize = (index.toLong() * 3 + 1).ushr(1).toInt()
                result = result.copyOf(ensureCapacity(newSize, index))
            } else if (!iterator.hasNext()) {
                // The iterator ended before the reported size: a size of 5 with 3 elements gives a
                // copy of length 3.
                return result.copyOf(index)
            }
        }
    }

    fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        // Empty input writes null into slot 0 if there is one, so a caller reading up to the first
        // null sees no elements.
        if (size == 0) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }
        var result = when {
            size <= array.size -> array
            else -> {
                @Suppress("UNCHECKED_CAST")
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
        }
        var index = 0
        while (true) {
            result[index++] = iterator.next()
            if (index >= result.size) {
                if (!iterator.hasNext()) return result
                val newSize = (index.toLong() * 3 + 1).ushr(1).toInt()
                result = result.copyOf(ensureCapacity(newSize, index))
            } else if (!iterator.hasNext()) {
                // A reused caller array gets a null right after the last element written; a newly
                // created array is trimmed instead.
                if (result === array) {
                    array[index] = null
                    return array
                } else {
                    return result.copyOf(index)
                }
            }
        }
    }

    /**
     * Returns the grown size when it is larger than what is required. Otherwise it caps at
     * Int.MAX_VALUE - 2, and throws OutOfMemoryError when even that cannot exceed the requirement.
     */
    private fun ensureCapacity(currentCapacity: Int, required: Int): Int =
        when {
            currentCapacity > required -> currentCapacity
            required >= Int.MAX_VALUE - 2 -> throw OutOfMemoryError()
            else -> Int.MAX_VALUE - 2
        }

}
