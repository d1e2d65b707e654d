/*
 * Holds one listener per player event and forwards events from concrete players to them, passing
 * itself as the source. Each setter replaces the previous listener, so an event has at most one
 * receiver. A dispatch with no listener set does nothing.
 */
package app.player2

import player.PlayerCallbacks

abstract class BasePlayer : PlayerCallbacks {

    @JvmField
    var preparedListener: PlayerCallbacks.OnPreparedListener? = null
    @JvmField
    var completionListener: PlayerCallbacks.OnCompletionListener? = null
    @JvmField
    var bufferingListener: PlayerCallbacks.OnBufferingUpdateListener? = null
    @JvmField
    var seekListener: PlayerCallbacks.OnSeekCompleteListener? = null
    @JvmField
    var errorListener: PlayerCallbacks.OnErrorListener? = null
    @JvmField
    var infoListener: PlayerCallbacks.OnInfoListener? = null

    fun dispatchBufferingUpdate(percent: Int) {
        bufferingListener?.onBufferingUpdate(this, percent)
    }

    fun dispatchCompletion() {
        completionListener?.onCompletion(this)
    }

    fun dispatchPrepared() {
        preparedListener?.onPrepared(this)
    }

    fun dispatchSeekComplete() {
        seekListener?.onSeekComplete(this)
    }

    /**
     * Drops all six listeners so later events reach no caller; AndroidPlayer calls this in
     * release.
     */
    fun clearListeners() {
        bufferingListener = null
        preparedListener = null
        seekListener = null
        completionListener = null
        errorListener = null
        infoListener = null
    }

    override fun setOnSeekCompleteListener(listener: PlayerCallbacks.OnSeekCompleteListener) {
        seekListener = listener
    }

    override fun setOnBufferingUpdateListener(listener: PlayerCallbacks.OnBufferingUpdateListener) {
        bufferingListener = listener
    }

    override fun setOnPreparedListener(listener: PlayerCallbacks.OnPreparedListener) {
        preparedListener = listener
    }

    override fun setOnErrorListener(listener: PlayerCallbacks.OnErrorListener) {
        errorListener = listener
    }

    override fun setOnCompletionListener(listener: PlayerCallbacks.OnCompletionListener) {
        completionListener = listener
    }

    override fun setOnInfoListener(listener: PlayerCallbacks.OnInfoListener) {
        infoListener = listener
    }

    /**
     * Returns the listener's answer, or false when no error listener is set.
     */
    fun dispatchError(what: Int, extra: Int): Boolean {
        var result = false
        errorListener?.let {
            result = it.onError(this, what, extra)
        }
        return result
    }

    /**
     * Follows the same pattern as dispatchError: it returns false when no info listener is set,
     * and AndroidPlayer passes that back to MediaPlayer as not handled.
     */
    fun dispatchInfo(what: Int, extra: Int): Boolean {
        var result = false
        infoListener?.let {
            result = it.onInfo(this, what, extra)
        }
        return result
    }
}
