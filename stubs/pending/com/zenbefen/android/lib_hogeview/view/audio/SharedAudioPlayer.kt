// Temporary stand-in for the tree's lib_hogeview/view/audio/SharedAudioPlayer (the audio part, job 9), whose two members PlayerController reads, until the audio part compiles; delete this file then.
package com.zenbefen.android.lib_hogeview.view.audio

class SharedAudioPlayer {
    fun pause() {}

    companion object Accessor {
        val hasInstance: Boolean
            get() = false

        val requireInstance: SharedAudioPlayer
            get() = throw NullPointerException("no shared audio player")
    }
}
