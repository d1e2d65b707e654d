/*
 * Bridges Flutter method-channel calls to the shared audio player and sends player events back to
 * Flutter. Each override reads named arguments from a MethodCall and acts on the SharedAudioPlayer
 * object or the floating-window helpers. It answers each call it handles with result.success, even
 * when arguments are missing or ignored. setPlayData must run first: it creates the player,
 * installs the progress, status and track-change listeners, and loads the playlist, and most other
 * calls reach the player through requireInstance. State is shared through SharedAudioPlayer fields
 * (musicItems, pendingPosition, playerStatus, lastPosition, isBuffering) that the listeners write
 * and getPlayAudioData and setAudioFloatWindowType read, and events go back as JSON strings under
 * a "data" key.
 */
package com.zenbefen.android.lib_architecture.reflect.audio

import android.os.Build

import com.idlefish.flutterboost.FlutterBoost

import com.google.gson.Gson
import com.zenbefen.android.lib_architecture.base.BaseMvvmActivity
import com.zenbefen.android.lib_hogeview.view.audio.AudioPlayer
import com.zenbefen.android.lib_hogeview.view.audio.SharedAudioPlayer
import com.zenbefen.android.lib_hogeview.view.audio.bean.Audio
import com.zenbefen.android.mod_flutter.FlutterChannel

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import app.log.Logger
import player.MusicChangeListener

import permission.FloatPermissionHelper

import app.player.FloatAudioPlayer
import app.player.FloatWindowManager

import app.system.MediaConfig
import app.system.JsonUtils
import app.system.SafeExecutor

import app.util.CommonMethods

/**
 * 这是一个用反射实现的音频播放封装类
 */
class ReflectHmasAudioPlayer : IHmasAudioPlayer {
    /**
     * Log tag used by the Logger calls in setPlayData and sendEventMessageByFlutterChannel.
     */
    val TAG = "ReflectHmasAudioPlayer"
    /**
     * Track-change listener installed by the latest setPlayData, kept so the next call can remove
     * it from the player before adding a new one; this way only one listener from this object
     * stays registered.
     */
    private var musicChangeListener: MusicChangeListener? = null
    override fun clearPlayData(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // Only an explicit true clears anything; a missing or false "clearPlayData" leaves all
        // state as it is, and the call is still answered with success.
        call.argument<Boolean>("clearPlayData")?.let { clear ->
            if (clear) {
                // Resets playback and drops the extra listeners before the playlist is replaced.
                SharedAudioPlayer.requireInstance.reset()
                SharedAudioPlayer.requireInstance.clearExtraListeners()
                // 用一条空数据替换播放列表
                var audio = Audio()
                audio.id = ""
                audio.title = ""
                audio.url = ""
                audio.description = ""
                audio.localPath = ""
                audio.coverUrl = ""
                SharedAudioPlayer.requireInstance.setMusicListOnly(listOf(audio))
                // An empty musicItems with pendingPosition 0 makes getPlayAudioData report an
                // empty playData at index 0. It also makes a later "show" float request do
                // nothing, because that branch requires musicItems to be non-empty.
                SharedAudioPlayer.musicItems = mutableListOf()
                SharedAudioPlayer.pendingPosition = 0
            }
        }
        result.success("over init playAudio")
    }

    override fun getPlayAudioData(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // accessor is the SharedAudioPlayer object itself, and hasInstance guards the
        // requireInstance calls below.
        val accessor = SharedAudioPlayer
        if (accessor.hasInstance) {
            val data =
                mutableMapOf<String, Any>().apply {
                    val index = if (accessor.pendingPosition == 0) 0 else accessor.pendingPosition
                    // If getMusicAt returns null, the safe call yields null and toString turns it
                    // into the text "null", so "id" is always a string.
                    put(
                        "id",
                        accessor
                            .requireInstance
                            .getMusicAt(index)
                            ?.id
                            .toString(),
                    )
                    // playData is the raw list last passed to setPlayData (or the empty list from
                    // clearPlayData), not the Audio objects built from it.
                    put("playData", accessor.musicItems)

                    put("index", accessor.pendingPosition)
                    put("playSpeed", accessor.requireInstance.getPlaySpeed())
                    put("playState", accessor.requireInstance.isPlaying())
                }
            // With a player, the reply is a JSON object string with id, playData, index, playSpeed
            // and playState. Without one, the reply is a plain text string instead, so the Flutter
            // side has to tell the two replies apart.
            result.success(JsonUtils.toJsonString(data))
        } else {
            result.success("over init getPlayAudioData")
        }
    }

    override fun setAudioFloatWindowType(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // currentActivity is passed to every permission and float helper below, whichever branch
        // runs.
        val activity = FlutterBoost.instance().currentActivity()
        // A missing argument or an unknown value does nothing, and the call is still answered with
        // success.
        call.argument<String>("floatWindowType")?.let {
            when (it) {
                "show" -> {
                    val accessor = SharedAudioPlayer
                    // Without overlay permission the float is not shown. The dialog appears only
                    // when isBuffering is set (from the showWindow flag in setPlayData) or when
                    // nothing is playing.
                    if (FloatPermissionHelper.checkOverlayPermission(activity).not()) {
                        if (accessor.isBuffering || accessor.playing.not()) {
                            FloatPermissionHelper.showPermissionDialog(
                                activity,
                                "您的手机没有授予悬浮窗权限，请开启后再试",
                                object : FloatPermissionHelper.Callback {
                                    override fun confirmRefuse() {
                                        // Setting playing to true after a refusal means later
                                        // "show" requests without permission skip the dialog,
                                        // until playing is false again or isBuffering is set.
                                        SharedAudioPlayer.playing = true
                                    }

                                    override fun confirmWaiting() {
                                    }

                                    override fun confirmSetting() {
                                        // The runtime overlay-permission request exists from API
                                        // 23 (M); on lower levels nothing is requested here.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            FloatPermissionHelper.requestPermission(activity)
                                        }
                                    }
                                },
                            )
                        }
                    } else if (accessor.hasInstance && accessor.playerStatus != -1 && accessor.musicItems.isNotEmpty()) {
                        // Reached only with permission, a created player, a status other than -1
                        // and a non-empty musicItems. The float is shown, started and given the
                        // current status, in that order.
                        FloatWindowManager.showAudioLayout(activity)
                        FloatAudioPlayer.obtain(activity).startFloat()
                        FloatAudioPlayer.obtain(activity).setPlayStatus(accessor.playerStatus)
                    }
                }

                "hide" -> {
                    // "hide" only stops the float; it does not touch playback.
                    if (SharedAudioPlayer.hasInstance) {
                        FloatAudioPlayer.obtain(activity).stopFloat()
                    }
                }

                "remove" -> {
                    val accessor = SharedAudioPlayer
                    // Unlike "hide", "remove" also pauses playback before stopping the float.
                    if (accessor.hasInstance) {
                        accessor.requireInstance.pause()
                        FloatAudioPlayer.obtain(activity).stopFloat()
                    }
                }
            }
        }
        result.success("over init playAudio")
    }

    override fun setAudioPlaySpeed(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        val activity = FlutterBoost.instance().currentActivity()
        // isSelectPlaySpeed is checked first, so when it is present it takes priority: playSpeed
        // is applied only if isSelectPlaySpeed is false.
        if (call.hasArgument("isSelectPlaySpeed")) {
            call.argument<Boolean>("isSelectPlaySpeed")?.let { isSelect ->
                if (isSelect) {
                    // Opening the selector only shows the settings float. The speed itself comes
                    // in a later call, with isSelectPlaySpeed false or absent.
                    FloatWindowManager.showSettingLayout(activity)
                    // 展示一个浮窗
                    FloatWindowManager.showLayout()
                } else {
                    // 选择倍速 不展示
                    call.argument<Double>("playSpeed")?.let { speed ->
                        SharedAudioPlayer.requireInstance.setPlaySpeed(speed.toFloat())
                    }
                }
            }
        } else if (call.hasArgument("playSpeed")) {
            // Dart doubles arrive as Double, so 1.5 becomes 1.5f for setPlaySpeed.
            call.argument<Double>("playSpeed")?.let {
                SharedAudioPlayer.requireInstance.setPlaySpeed(it.toFloat())
            }
        }
        result.success("over init playAudio")
    }

    override fun setAudioPlayState(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // Unknown states are ignored, and "stop" maps to reset on the player.
        call.argument<String>("state")?.let { state ->
            when (state) {
                "play" -> {
                    // Every state change goes through requireInstance, so it needs setPlayData
                    // to have created the player first.
                    SharedAudioPlayer.requireInstance.play()
                }

                "pause" -> {
                    SharedAudioPlayer.requireInstance.pause()
                }

                "stop" -> {
                    SharedAudioPlayer.requireInstance.reset()
                }
            }
        }
        result.success("over init playAudio")
    }

    override fun setAudioSeekTime(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // seekTime is in seconds and the player takes milliseconds: 12.5 becomes 12500, and toInt
        // truncates, so 0.0009 becomes 0. Playback is started after the seek, even if it was
        // paused.
        call.argument<Double>("seekTime")?.let {
            SharedAudioPlayer.requireInstance.seekTo((it * 1000).toInt())
            SharedAudioPlayer.requireInstance.play()
        }
        result.success("over init playAudio")
    }

    override fun setPlayData(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        val activity = FlutterBoost.instance().currentActivity()
        // -1 means no index was given. It is clamped to 0 when a new playlist arrives, and it
        // keeps the rebuild branch below from running.
        var index = -1
        var list = mutableListOf<Audio>()
        // Stays empty unless playData is passed, which tells the rebuild branch below whether this
        // call carried a new list.
        var receivedPlayData = mutableListOf<Any>()
        val accessor = SharedAudioPlayer
        // The player is created only on the first call. A "remove" or "pause" request that arrives
        // before then is answered at once, with nothing to stop.
        if (!accessor.hasInstance) {
            call.argument<String>("floatWindowType")?.let {
                if (it == "remove") {
                    // Returning from inside let exits setPlayData itself, so no player is created
                    // and no listener is installed.
                    return result.success("over init playAudio")
                }
            }
            call.argument<String>("state")?.let {
                if (it == "pause") {
                    return result.success("over init playAudio")
                }
            }
            if (activity is BaseMvvmActivity<*, *>) {
                // This listener is set only when the player is first created, and only on a
                // BaseMvvmActivity. When it is called, it shows the float if the status is known
                // and is neither released nor idle.
                activity.setOnDialogListener({
                    if (accessor.hasInstance && accessor.playerStatus != -1 && accessor.playerStatus != AudioPlayer.STATE_RELEASED && accessor.playerStatus != AudioPlayer.STATE_IDLE) {
                        FloatWindowManager.showAudioLayout(activity)
                        FloatAudioPlayer.obtain(activity).startFloat()
                        FloatAudioPlayer.obtain(activity).setPlayStatus(accessor.playerStatus)
                    }
                })
            }
            // init creates the shared instance, and every requireInstance use below depends on it.
            accessor.init(activity)
        }
        val map = call.argument<MutableMap<String, Any>>("channelData")
        map?.let {
            // playlistTag is never cleared in this class. Once set, it replaces each item's own
            // indexpic in this and later playlists, including in the rebuild branch.
            if (it.containsKey("indexpic")) {
                accessor.playlistTag = it["indexpic"].toString()
            }
        }

        // Uses the same seconds-to-milliseconds conversion as setAudioSeekTime, applied to the
        // current player before any new playlist is loaded below.
        call.argument<Double>("seekTime")?.let {
            accessor.requireInstance.seekTo((it * 1000).toInt())
            accessor.requireInstance.play()
        }
        call.argument<Boolean>("autoPlayNext")?.let {
            // The autoPlayNext flag is passed straight to setEnabled.
            accessor.requireInstance.setEnabled(it)
        }
        call.argument<Boolean>("callBackCurrentTime")?.let {
            if (it) {
                // Installed only when the flag is true; a false value leaves any earlier progress
                // listener in place. Positions are in milliseconds, and Long division gives whole
                // seconds, so 65432 is sent as currentTime 65.
                accessor.requireInstance.setProgressListener { newPosition, duration, bufferedPosition ->
                    val value =
                        Gson().toJson(
                            mapOf(
                                "currentTime" to newPosition / 1000L,
                            ),
                        )
                    val channelData =
                        HashMap<String, Any>().apply {
                            put("data", value)
                        }
                    sendEventMessageByFlutterChannel("sendAudioPlayData", channelData)
                    // lastPosition holds the last total duration sent, so totalTime goes out only
                    // when the duration changes: 180000 sends totalTime 180 once. Durations of 0
                    // or 1 are skipped.
                    if (duration > 1 && duration != accessor.lastPosition) {
                        val value =
                            Gson().toJson(
                                mapOf(
                                    "totalTime" to duration / 1000L,
                                ),
                            )
                        val channelData2 =
                            HashMap<String, Any>().apply {
                                put("data", value)
                            }
                        sendEventMessageByFlutterChannel("sendAudioPlayData", channelData2)
                        accessor.lastPosition = duration
                    }
                }
            }
        }
        // secondary playerStatus listener
        accessor.requireInstance.setSecondaryStatusListener { playerStatus ->
            if (accessor.hasInstance) {
                // The status is stored first, so setAudioFloatWindowType and the dialog listener
                // read the latest value.
                accessor.playerStatus = playerStatus

                // Status 4 sends "stop" here, and the when below has no branch for it.
                if (playerStatus == 4) {
                    val playStateData = HashMap<String, Any>()
                    val value =
                        Gson().toJson(
                            mapOf(
                                "state" to "stop",
                            ),
                        )
                    playStateData.put("data", value)
                    sendEventMessageByFlutterChannel("sendAudioPlayData", playStateData)
                }
                when (playerStatus) {
                    // 暂停
                    0, 2 -> {
                        if (playerStatus == 0) {
                            // On status 0, a lastPosition other than -1 is sent as currentTime in
                            // whole seconds before the pause state. Status 2 sends only the pause
                            // state.
                            if (accessor.lastPosition != -1L) {
                                val value =
                                    Gson().toJson(
                                        mapOf(
                                            "currentTime" to accessor.lastPosition / 1000,
                                        ),
                                    )
                                val channelData =
                                    HashMap<String, Any>().apply {
                                        put("data", value)
                                    }
                                sendEventMessageByFlutterChannel("sendAudioPlayData", channelData)
                            }
                        }
                        val playStateData = HashMap<String, Any>()
                        // Resetting lastPosition to -1 makes the progress listener send totalTime
                        // again on its next tick, because no real duration equals -1.
                        accessor.lastPosition = -1L
                        val value =
                            Gson().toJson(
                                mapOf(
                                    "state" to "pause",
                                ),
                            )
                        playStateData.put("data", value)
                        sendEventMessageByFlutterChannel("sendAudioPlayData", playStateData)
                    }
                    // 开始 已准备
                    1, 3 -> {
                        val playingData = HashMap<String, Any>()
                        val value =
                            Gson().toJson(
                                mapOf(
                                    "state" to "play",
                                ),
                            )
                        playingData.put("data", value)
                        sendEventMessageByFlutterChannel("sendAudioPlayData", playingData)
                    }
                    // 播放结束
                    5 -> {
                        val playEndData = HashMap<String, Any>()
                        // Tells Flutter the next index: with pendingPosition 2 this sends index 3,
                        // even when 3 is past the end of the list.
                        playEndData["changePlayData"] =
                            mapOf(
                                "index" to accessor.pendingPosition + 1,
                            )
                        // The map is serialized before "data" is added, so the JSON holds only the
                        // changePlayData entry, e.g. {"changePlayData":{"index":3}}. The map that
                        // is sent then carries both keys.
                        playEndData["data"] = JsonUtils.toJsonString(playEndData)
                        Logger.log(TAG, "------------>" + playEndData["data"])
                        sendEventMessageByFlutterChannel("sendAudioPlayData", playEndData)
                        val endState = HashMap<String, Any>()
                        val value =
                            JsonUtils.toJsonString(
                                mapOf(
                                    "state" to "end",
                                ),
                            )
                        endState.put("data", value)
                        Logger.log(TAG, "------------>" + endState["data"])
                        sendEventMessageByFlutterChannel("sendAudioPlayData", endState)
                    }
                }
                // Reporting runs only when the audioType from a setPlayData call is "news". Any
                // exception, such as pendingPosition falling outside musicItems, is caught and
                // dropped here instead of leaving the status callback.
                try {
                    // 上报
                    if (FloatWindowManager.audioType == "news") {
                        when (playerStatus) {
                            // 开始 已准备
                            3 -> {
                                val readyReport =
                                    HashMap<String, Any>().apply {
                                        put("state", "readyToPlay")
                                        // musicItems[pendingPosition] is the raw map for the
                                        // current track, sent unchanged inside the report.
                                        put("data", accessor.musicItems[accessor.pendingPosition])
                                    }
                                JsonUtils.toJsonString(readyReport).let { json ->
                                    CommonMethods.audioActionReport(json) {
                                        Logger.d("-------Jun----audioActionReport-----readyToPlay-------->$json")
                                    }
                                }
                            }

                            5 -> {
                                val endReport =
                                    HashMap<String, Any>().apply {
                                        put("state", "end")
                                        put("data", accessor.musicItems[accessor.pendingPosition])
                                    }
                                JsonUtils.toJsonString(endReport).let { json ->
                                    CommonMethods.audioActionReport(json) {
                                        Logger.d("--------Jun--audioActionReport-----end-------->$json")
                                    }
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                }
            }
        }
        // Each setPlayData call replaces the change listener of the call before, as it replaces
        // the status listener.
        musicChangeListener?.let { accessor.requireInstance.removeMusicChangeListener(it) }
        // Writing index here only changes this call's captured local. The shared effect is
        // pendingPosition, which getPlayAudioData and the end and report branches of the status
        // listener read.
        musicChangeListener = MusicChangeListener { newPosition, oldPosition ->
            Logger.d("music change newPosition" + newPosition + " oldPosition" + oldPosition)
            index = newPosition
            accessor.pendingPosition = index
            // The message is built inside SafeExecutor, so an error from getMusicAt or from
            // serialization does not reach the player callback.
            SafeExecutor.execute {
                val changePlayData =
                    hashMapOf<String, Any>(
                        "changePlayData" to
                            mapOf(
                                "index" to newPosition,
                                "id" to accessor.requireInstance.getMusicAt(newPosition)?.id,
                            ),
                    )
                changePlayData["data"] = JsonUtils.toJsonString(changePlayData)
                Logger.log(TAG, "------------>" + changePlayData["data"])
                sendEventMessageByFlutterChannel("sendAudioPlayData", changePlayData)
            }
        }.also { accessor.requireInstance.addMusicChangeListener(it) }

        // An explicit index replaces the -1 default and becomes pendingPosition before any new
        // list is loaded.
        call.argument<Int>("index")?.let {
            index = it
            accessor.pendingPosition = index
        }
        // playData replaces musicItems with the raw list. Entries that are not maps stay in
        // musicItems but get no Audio, so positions in list can differ from positions in
        // musicItems.
        call.argument<MutableList<Any>>("playData")?.let { data ->
            // 数据列表
            accessor.musicItems = data
            receivedPlayData = data
            var showWindow = false
            // 播放自动播放 & 重新换了一批list
            for (entry in data) {
                if (entry is MutableMap<*, *>) {
                    val obj = Audio()
                    val item = entry as MutableMap<String, Any>
                    val arguments = item["arguments"]
                    if (arguments is MutableMap<*, *>) {
                        // If several items carry showWindow, the last one wins. The result goes
                        // into isBuffering, which setAudioFloatWindowType checks before showing
                        // the permission dialog.
                        if (arguments.containsKey("showWindow")) {
                            showWindow = MediaConfig.parseBoolean(arguments["showWindow"].toString())
                        }
                    }
                    // A missing key gives the text "null", because toString is called on a null
                    // map value.
                    obj.id = item["id"].toString()
                    obj.title = item["title"].toString()
                    obj.url = item["m3u8"].toString()
                    val tag = accessor.playlistTag ?: item["indexpic"].toString()
                    obj.description = tag
                    // Only keys that are present are copied. localPath comes from the channelData
                    // title, so it is the same for every item in the list.
                    item["time_status"]?.let { obj.coverUrl = it.toString() }
                    item["can_play"]?.let { obj.type = it.toString() }
                    if (map != null) {
                        Logger.log(TAG, "Jun---status--->" + map["status"])
                        Logger.log(TAG, "Jun---title--->" + map["title"])
                        map["title"]?.let { obj.localPath = it.toString() }
                    }
                    list.add(obj)
                }
            }
            accessor.isBuffering = showWindow

            accessor.requireInstance.setMusicListOnly(list)
            // Without an index argument, index stays -1 and coerceAtLeast(0) starts the first
            // track; index 2 starts the third.
            accessor.requireInstance.playIndex(index.coerceAtLeast(0))
        }
        // Runs only when a call names a valid index without new playData, e.g. index 1 with three
        // stored items. It rebuilds the Audio list from the stored musicItems and plays that
        // index.
        if (index != -1 && index < accessor.musicItems.size && receivedPlayData.isEmpty()) {
            accessor.pendingPosition = index
            for (entry in accessor.musicItems) {
                if (entry is MutableMap<*, *>) {
                    val obj = Audio()
                    val item = entry as MutableMap<String, Any>
                    obj.id = item["id"].toString()
                    obj.title = item["title"].toString()
                    obj.url = item["m3u8"].toString()
                    val tag = accessor.playlistTag ?: item["indexpic"].toString()
                    obj.description = tag
                    item["time_status"]?.let { obj.coverUrl = it.toString() }
                    item["can_play"]?.let { obj.type = it.toString() }
                    if (map != null) {
                        Logger.log(TAG, "Jun---status--->" + map["status"])
                        Logger.log(TAG, "Jun---title--->" + map["title"])
                        map["title"]?.let { obj.localPath = it.toString() }
                    }
                    list.add(obj)
                }
            }
            accessor.requireInstance.setMusicListOnly(list)
            accessor.requireInstance.playIndex(index)
        }
        call.argument<String>("audioType")?.let {
            // audioType stays in FloatWindowManager and decides whether the status listener sends
            // "news" reports.
            FloatWindowManager.audioType = it
        }
        result.success("over init playAudio")
    }

    /**
     * 设置播放下标, 从0开始
     * @param call index: 播放的下标
     *
     */
    override fun setPlayIndex(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // playIndex runs before pendingPosition is updated. A missing index does nothing, and the
        // call still answers success.
        call.argument<Int>("index")?.let {
            val accessor = SharedAudioPlayer
            accessor.requireInstance.playIndex(it)
            accessor.pendingPosition = it
        }
        result.success("over init playAudio")
    }

    /**
     * 通过反射去调用FlutterChannel的私有方法实现发送事件通知
     */
    private fun sendEventMessageByFlutterChannel(
        eventName: String,
        params: Map<String, Any>,
    ) {
        // The player's callbacks already come on the main thread. Any reflection exception is
        // caught by SafeExecutor, not thrown back to the caller of setPlayData.
        SafeExecutor.execute {
            // A new FlutterChannel is built through its private no-arg constructor for every
            // event; nothing is cached between calls.
            val singletonClass = FlutterChannel::class.java

            // 尝试获取私有的无参构造函数
            val constructor = singletonClass.getDeclaredConstructor()
            // 如果构造函数是私有的，需要设置 accessible 为 true
            constructor.setAccessible(true)
            // 创建 FlutterChannel 的实例
            val flutterChannelInstance = constructor.newInstance()

            // 获取单例内容的中方法
            val methodName = "sendEventMessage"
            // 获取方法参数的类型
            val parameterTypes = arrayOf<Class<*>>(String::class.java, MutableMap::class.java)
            // MutableMap::class.java is java.util.Map, so the lookup matches a declared method
            // taking (String, Map).
            val method = FlutterChannel::class.java.getDeclaredMethod(methodName, *parameterTypes)
            method.setAccessible(true)

            // 调用方法
            method.invoke(flutterChannelInstance, eventName, params)

            // Logged only after invoke returns, so the message appears only when the call did not
            // throw.
            Logger.w(
                TAG,
                "hmas_audio_player " +
                    " sendEventMessage invoked successfully eventName: $eventName params: ${JsonUtils.toJsonString(params)}",
            )
        }
    }
}
