package lifecycle

import app.log.Logger
import com.zenbefen.android.lib_base.base.BaseApplication
import com.zenbefen.android.lib_base.base.BaseInitializer

/**
 * Holds the initializers that wait for the user's privacy consent (queued in their
 * preInitialize) and runs their initializeInternal once consent is given, or known from an
 * earlier run. Each queued initializer runs once.
 */
object AppLifecycleHelper {
    private const val TAG = "AppLifecycleHelper"
    private val afterPrivacyInitializers = mutableListOf<BaseInitializer>()

    val instance: AppLifecycleHelper get() = this

    fun register(initializer: BaseInitializer) {
        // Adding the same initializer twice queues it twice, but it still runs once because start
        // checks initialized.
        afterPrivacyInitializers.add(initializer)
    }

    fun addAfterPrivacyInitializer(initializer: BaseInitializer) = register(initializer)

    /** Consent was given in an earlier run: runs the queued initializers. */
    fun start() {
        // Iterates a copy, so an initializer registered while another runs does not disturb the
        // loop; it waits for the next start.
        afterPrivacyInitializers.toList().forEach {
            if (!it.initialized) {
                // Marked before initializeInternal runs, so a repeated start, even one made from
                // inside it, skips this initializer.
                it.initialized = true
                Logger.logDebugTagged(TAG, "initialize ${it.javaClass.name}")
                it.initializeInternal(BaseApplication.application)
            }
        }
    }

    /** The user has just agreed to the privacy policy. */
    fun markPrivacyAccepted() = start()
}
