package push

import app.activityresult.PushTokenCallback

/** Holds the listeners waiting for the push client id. */
object PushTokenRegistry {
    /**
     * Returns the object itself, so instance and PushTokenRegistry are the same registry.
     */
    val instance: PushTokenRegistry get() = this
    val listeners = mutableListOf<PushTokenCallback>()

    fun addListener(listener: PushTokenCallback) {
        listeners.add(listener)
    }
}
