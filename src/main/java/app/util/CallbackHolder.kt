package app.util

/** The callback the scan page answers with its result (set by whoever opens the scan page). */
object CallbackHolder {
    /**
     * One global slot: assigning replaces the previous callback; null means nobody gets the
     * result.
     */
    var callback: ((String) -> Unit)? = null
}
