/*
 * Holds the sink Flutter hands over when it starts listening and clears it on cancel, so
 * getEventSink returns null whenever no listener is active.
 */
package app.flutter

import app.log.Logger
import io.flutter.plugin.common.EventChannel

/**
 * Stream handler of the native event channel; keeps the current event sink.
 */
class FlutterEventStreamHandler : EventChannel.StreamHandler {
    private var eventSink: EventChannel.EventSink? = null
    private val tag = "FlutterEventStreamHandlerManager"
    override fun onListen(arguments: Any?, eventSink: EventChannel.EventSink?) {
        Logger.logDebugTagged(tag, "onListen:$eventSink")
        this.eventSink = eventSink
    }

    override fun onCancel(arguments: Any?) {
        Logger.logDebugTagged(tag, "onCancel:")
        // Dropping the sink here keeps later sends from targeting a cancelled stream.
        eventSink = null
    }

    fun getEventSink(): EventChannel.EventSink? {
        return eventSink
    }

}
