package support

/**
 * What AudioPlayer just did, told to its OperationListeners (the service refreshes the media
 * session after each).
 */
enum class Operation {
    /**
     * Reported after the step has run, so listeners read the resulting player state.
     */
    Play, Pause, SetSeek, Next, PlayIndex, OnPrepared
}
