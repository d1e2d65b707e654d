/*
 * Callbacks for show, hide, close and nullable message events.
 */
package app.notify

interface AirPlayUtil {
    fun onShow()
    fun onHide()
    fun onClose()
    fun onMessage(str: String?)
}
