package player

/**
 * Playback position and duration in milliseconds, and the buffered percentage.
 */
fun interface ProgressListener {
    fun onProgress(position: Long, duration: Long, percent: Int)
}
