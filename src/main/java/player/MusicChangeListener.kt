package player

/**
 * The playlist moved to another track: the new index and the one before it.
 */
fun interface MusicChangeListener {
    fun onMusicChange(newPosition: Int, oldPosition: Int)
}
