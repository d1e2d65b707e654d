/*
 * Holds one process-wide SharedAudioPlayer, created by init, along with mutable companion fields
 * for shared playback state. Call init before requireInstance, because requireInstance fails when
 * no instance exists.
 */
package com.zenbefen.android.lib_hogeview.view.audio

import android.annotation.SuppressLint
import android.content.Context
import app.log.Logger

/**
 * The instance is held in a static field, and through BaseAudioPlayer it keeps the application
 * context.
 */
@SuppressLint("StaticFieldLeak")
class SharedAudioPlayer(context: Context) : BaseAudioPlayer(context) {

    companion object Accessor {
        var playing: Boolean = false

        private var instance: SharedAudioPlayer? = null

        var playerStatus: Int = -1

        var lastPosition: Long = -1

        var isBuffering: Boolean = false

        var playlistTag: String? = null

        var pendingPosition: Int = 0

        var musicItems: List<Any> = ArrayList()


        /**
         * When init was never called, this logs and then throws a NullPointerException from the !!
         * operator.
         */
        val requireInstance: SharedAudioPlayer
            get() {
                if (instance == null) {
                    Logger.log("请先初始化音频播放器")
                }
                return instance!!
            }

        /**
         * Only the first call creates the player; later calls keep that instance and ignore their
         * context.
         */
        fun init(context: Context) {
            if (instance == null) {
                synchronized(SharedAudioPlayer::class.java) {
                    if (instance == null) {
                        instance = SharedAudioPlayer(context)
                    }
                }
            }
        }

        val hasInstance: Boolean
            get() = instance != null
    }
}
