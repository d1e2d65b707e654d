package player.menu

/**
 * Told when a MenuVideoPlayer shows or hides its header and controls.
 */
fun interface PlayerVisibilityListener {
    /**
     * True right after the header and controls are shown, false right after they are hidden.
     */
    fun onUiVisible(isUiVisible: Boolean)
}
