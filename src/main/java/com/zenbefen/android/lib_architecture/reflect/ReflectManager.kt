package com.zenbefen.android.lib_architecture.reflect

import com.zenbefen.android.lib_architecture.reflect.audio.IHmasAudioPlayer
import com.zenbefen.android.lib_architecture.reflect.audio.ReflectHmasAudioPlayer
import com.zenbefen.android.lib_architecture.reflect.http.ReflectHttpRequest
import com.zenbefen.android.lib_architecture.reflect.task.ReflectTaskTrigger

/**
 * Holds the implementations that plugins reach by reflection: HmasAudioPlayerBridge reads the
 * static field hmasAudioPlayer by name, and a plugin reaches the server's APIs through
 * reflectHttpRequest and reflectTaskTrigger.
 */
object ReflectManager {
    /**
     * These names are looked up by reflection, so renaming or removing any of them breaks the
     * plugin that reads it.
     */
    private val hmasAudioPlayer: IHmasAudioPlayer = ReflectHmasAudioPlayer()
    private val reflectHttpRequest = ReflectHttpRequest()
    private val reflectTaskTrigger = ReflectTaskTrigger()
}
