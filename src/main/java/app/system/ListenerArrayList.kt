/*
 * Wraps ArrayList so that a listener hears the index and count of the items touched by a change.
 * Single adds, removals and replacements report a count of 1. addAll goes through add one item at
 * a time, so adding ten items gives ten calls, each with a count of 1. Mutators that are not
 * overridden, such as clear, report nothing.
 */
package app.system

/**
 * An ArrayList that tells its listener of each item added, removed or replaced.
 */
class ListenerArrayList<E> : ArrayList<E>() {
    interface Listener {
        fun onItemRemoved(list: ArrayList<*>?, index: Int, count: Int)
        fun onItemAdded(list: ArrayList<*>?, index: Int, count: Int)
        fun onItemChanged(list: ArrayList<*>?, index: Int, count: Int)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun add(element: E): Boolean {
        super.add(element)
        // After super.add, the new item sits at size - 1.
        listener?.onItemAdded(this, size - 1, 1)
        return true
    }

    override fun add(index: Int, element: E) {
        super.add(index, element)
        listener?.onItemAdded(this, index, 1)
    }

    override fun addAll(elements: Collection<E>): Boolean {
        elements.forEach { add(it) }
        // Returns false only when the input is empty.
        return elements.isNotEmpty()
    }

    override fun removeAt(index: Int): E {
        val removed = super.removeAt(index)
        listener?.onItemRemoved(this, index, 1)
        return removed
    }

    override fun remove(element: E): Boolean {
        // Only the first equal item is removed. Going through removeAt means the listener is told
        // exactly once.
        val index = indexOf(element)
        if (index < 0) return false
        removeAt(index)
        return true
    }

    override fun set(index: Int, element: E): E {
        val old = super.set(index, element)
        listener?.onItemChanged(this, index, 1)
        return old
    }
}
