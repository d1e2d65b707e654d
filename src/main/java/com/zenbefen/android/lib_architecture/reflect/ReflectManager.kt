package com.zenbefen.android.lib_architecture.reflect

import com.zenbefen.android.lib_architecture.reflect.audio.IHmasAudioPlayer
import com.zenbefen.android.lib_architecture.reflect.audio.ReflectHmasAudioPlayer

/**
 * Holds the implementations that plugins reach by reflection: HmasAudioPlayerBridge reads the
 * static field hmasAudioPlayer by name.
 */
object ReflectManager {
    private val hmasAudioPlayer: IHmasAudioPlayer = ReflectHmasAudioPlayer()
}
