/*
 * Forwards Flutter audio calls to a player object obtained by reflection. loadHmasAudioPlayer
 * reads that object from a static field and stores it in shared companion state. Each forward
 * method then looks up the same-named method on ReflectHmasAudioPlayer and invokes it on the
 * stored object with the original call and result. Loading must happen before forwarding so that
 * an instance method has a receiver.
 */
package hmas.audio

import com.zenbefen.android.lib_architecture.reflect.ReflectManager
import com.zenbefen.android.lib_architecture.reflect.audio.ReflectHmasAudioPlayer
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.Result

class HmasAudioPlayerBridge {

    companion object {
        /**
         * Stays null until loading succeeds, and is replaced on each later successful load.
         */
        private var playerInstance: Any? = null

        private fun setPlayerInstance(player: Any?) {
            playerInstance = player
        }

        private fun getPlayerInstance(): Any? {
            return playerInstance
        }

        // 反射获取播放器实例
        fun loadHmasAudioPlayer() {
            try {
                val reflectManagerClass = ReflectManager.javaClass
                val hmasAudioPlayerField = reflectManagerClass.getDeclaredField("hmasAudioPlayer")
                hmasAudioPlayerField.isAccessible = true
                // get(null) reads a static field; any failure, such as a missing field, is
                // swallowed and leaves the previous instance in place.
                val hmasAudioPlayer = hmasAudioPlayerField.get(null)
                setPlayerInstance(hmasAudioPlayer)
            } catch (e: Exception) {
            }
        }

        // 反射调用播放器方法
        private fun invokeHmasAudioPlayerMethod(methodName: String, call: MethodCall, result: Result) {
            // 将动态方法调用逻辑封装成一个单独的函数
            try {
                // When no instance was loaded, a null receiver makes invoke throw for any
                // non-static method, and the caller gets an error instead.
                val playerInstance = getPlayerInstance()
                val hmasAudioPlayerClass = ReflectHmasAudioPlayer::class.java
                // getDeclaredMethod finds only methods declared on that class with exactly these
                // two parameter types, not inherited ones; a missing method ends up in the catch
                // below.
                val reflectMethod = hmasAudioPlayerClass.getDeclaredMethod(methodName, MethodCall::class.java, Result::class.java)
                reflectMethod.isAccessible = true
                // The target method owns the result and must complete it. A thrown exception
                // arrives here, wrapped in InvocationTargetException, and is answered as an error.
                reflectMethod.invoke(playerInstance, call, result)
            } catch (e: Exception) {
                result.error("error", (e.cause ?: e).message, null)
            }
        }

        fun forwardGetPlayAudioData(call: MethodCall, result: Result) {
            // 调用音频播放信息方法
            invokeHmasAudioPlayerMethod("getPlayAudioData", call, result)
        }

        fun forwardSetPlayData(call: MethodCall, result: Result) {
            // 调用音频播放数据方法
            invokeHmasAudioPlayerMethod("setPlayData", call, result)
        }

        fun forwardSetPlayIndex(call: MethodCall, result: Result) {
            // 调用设置音频播放索引方法
            invokeHmasAudioPlayerMethod("setPlayIndex", call, result)
        }

        fun forwardClearPlayData(call: MethodCall, result: Result) {
            // 调用清除音频播放数据方法
            invokeHmasAudioPlayerMethod("clearPlayData", call, result)
        }

        fun forwardSetAudioFloatWindowType(call: MethodCall, result: Result) {
            // 调用设置音频悬浮窗类型方法
            invokeHmasAudioPlayerMethod("setAudioFloatWindowType", call, result)
        }

        fun forwardSetAudioSeekTime(call: MethodCall, result: Result) {
            // 调用设置音频进度的方法
            invokeHmasAudioPlayerMethod("setAudioSeekTime", call, result)
        }

        fun forwardSetAudioPlayState(call: MethodCall, result: Result) {
            // 调用设置音频暂停播放的方法
            invokeHmasAudioPlayerMethod("setAudioPlayState", call, result)
        }

        fun forwardSetAudioPlaySpeed(call: MethodCall, result: Result) {
            // 调用设置音频播放速度的方法
            invokeHmasAudioPlayerMethod("setAudioPlaySpeed", call, result)
        }
    }

}
