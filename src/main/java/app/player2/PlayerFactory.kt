/*
 * Creates players by reflection from playerClass, which defaults to AndroidPlayer on first use.
 */
package app.player2

import player.PlayerCallbacks

object PlayerFactory {

    @JvmField
    var playerClass: Class<out PlayerCallbacks>? = null

    fun create(): PlayerCallbacks? {
        if (playerClass == null) {
            playerClass = AndroidPlayer::class.java
        }

        var result: PlayerCallbacks?
        try {
            // Needs a public no-argument constructor; instantiation or access failures yield null.
            result = playerClass?.newInstance()
        } catch (e: InstantiationException) {
            result = null
        } catch (e: IllegalAccessException) {
            result = null
        }
        return result
    }
}
