package config

import android.content.Context

/**
 * Holds the application context for the stores that need one before any screen exists.
 */
class ConfigManager private constructor() {

    /**
     * Reading this before init throws UninitializedPropertyAccessException, so init must come
     * first.
     */
    lateinit var context: Context
        private set

    fun init(context: Context) {
        this.context = context
    }

    companion object {
        private val instance = ConfigManager()

        @JvmStatic
        fun getInstance(): ConfigManager = instance
    }
}
