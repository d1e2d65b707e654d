package app.startup

import android.content.Context

/**
 * The startup step AppInitializer ends with. Nothing in the app names what it registers, so it
 * registers nothing.
 */
object StartupRegistry {
    /**
     * context is never read; calling this has no effect.
     */
    fun register(context: Context) {}
}
