/*
 * Builds an AirPlayUtil from a nullable context and a debug flag.
 */
package app.notify

import android.content.Context

interface CallbackFactory {
    fun create(context: Context?, isDebug: Boolean): AirPlayUtil
}
