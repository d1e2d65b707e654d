/*
 * Merges two collections into one duplicate-free, insertion-ordered set, and filters scopes down
 * to the non-null ones other than the Scope.Empty instance.
 */
package collections

import scope.Scope
import util.CompactList

/**
 * LinkedHashSet的merge没必要全部筛选
 */
fun <T> merge(oldCollection: Collection<T>?, collection: Collection<T>): Collection<T>? {
    if (collection.isEmpty()) return oldCollection
    if (oldCollection == null) return collection
    (oldCollection as? LinkedHashSet<T>)?.let {
        it.addAll(collection)
        return it
    }
    val filtered: MutableSet<T> = LinkedHashSet(oldCollection)
    filtered.addAll(collection)
    return filtered
}

fun nonNullScopes(scopes: Iterable<Scope?>): CompactList<Scope> {
    val result = CompactList<Scope>()
    for (item in scopes) {
        if (item != null && item !== Scope.Empty) {
            result.add(item)
        }
    }
    return result
}
