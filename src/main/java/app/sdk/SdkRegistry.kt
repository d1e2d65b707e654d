package app.sdk

/**
 * Holds the initializer of the SDK that AppInitializer sets up first; none is registered in this
 * app, so AppInitializer skips that step.
 */
object SdkRegistry {
    interface SdkInitializer {
        fun initialize()
        fun start()
    }

    /**
     * Nothing assigns this, so getInitializer always returns null.
     */
    private var initializer: SdkInitializer? = null

    fun getInitializer(): SdkInitializer? = initializer
}
