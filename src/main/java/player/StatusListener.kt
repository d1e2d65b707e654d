package player

/**
 * Player status: 0 idle, 1 started, 2 paused, 3 buffering, 4 released, 5 completed (AudioPlayer's
 * STATE_*). The service, the client players and the views all listen through this one type.
 */
fun interface StatusListener {
    fun onStatusChange(status: Int)
}
