/*
 * A plain ArrayList under another name; the class adds no behaviour.
 */
package util

/**
 * Has an empty body, so every list operation is ArrayList's own.
 */
class CompactList<E> : ArrayList<E>()
