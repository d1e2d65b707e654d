package player.menu

/**
 * Playback events of a BaseVideoPlayer; each listener overrides only the events it needs.
 */
interface PlayerListener {
    fun onPrepared() {}

    fun onStart() {}

    fun onPause() {}

    fun onCompletion() {}

    fun onError(code: Int, msg: String) {}

    fun onBufferChanged(buffering: Boolean) {}

    /** The player let go of its media; isPlaying tells whether it was playing then. */
    fun onRelease(isPlaying: Boolean) {}

    fun onShowControls() {}

    fun onHideControls() {}

    /** The header's back (or close) button was pressed outside full screen. */
    fun onBackStateChanged(isBack: Boolean) {}
}
