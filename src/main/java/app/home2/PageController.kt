/*
 * register starts a controller's work, and onDestroy releases what register set up.
 */
package app.home2

interface PageController {
    fun register()

    fun onDestroy()
}
