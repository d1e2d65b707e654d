package player

/**
 * The engine stalled to buffer (MediaPlayer info 701) and went on again (702).
 */
interface BufferingListener {
    fun onBufferingStart()

    fun onBufferingEnd()
}
