/*
 * Declares eight audio playback operations. Each takes a Flutter MethodCall and answers through
 * its MethodChannel.Result, so an implementation can serve platform-channel calls for play data,
 * index, speed, state, seek time and float window type.
 */
package com.zenbefen.android.lib_architecture.reflect.audio

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

interface IHmasAudioPlayer {
    fun clearPlayData(call: MethodCall, result: MethodChannel.Result)

    fun getPlayAudioData(call: MethodCall, result: MethodChannel.Result)

    fun setAudioFloatWindowType(call: MethodCall, result: MethodChannel.Result)

    fun setAudioPlaySpeed(call: MethodCall, result: MethodChannel.Result)

    fun setAudioPlayState(call: MethodCall, result: MethodChannel.Result)

    fun setAudioSeekTime(call: MethodCall, result: MethodChannel.Result)

    fun setPlayData(call: MethodCall, result: MethodChannel.Result)

    fun setPlayIndex(call: MethodCall, result: MethodChannel.Result)
}
