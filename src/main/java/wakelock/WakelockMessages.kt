/*
 * Registers handlers on two Pigeon message channels that turn the Dart side's maps into
 * WakelockApi calls and wrap each answer or exception in a reply map.
 */
package wakelock

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

/**
 * The wakelock plugin's messages with the Dart side (the Pigeon interface): setWakelock takes
 * {"keepScreenOn": Boolean}; isEnabled answers {"result": {"keepScreenOn": Boolean}}; a failure
 * answers {"error": message}.
 */
class WakelockMessages {
    class WakelockMessage {
        var keepScreenOn: Boolean? = null
    }

    class WakelockStatus {
        var keepScreenOn: Boolean? = null
    }

    interface WakelockApi {
        fun setWakelock(message: WakelockMessage?)

        fun isEnabled(): WakelockStatus

        companion object {
            /**
             * With a null api, both channels get a null handler, which clears any handler set
             * before.
             */
            fun setUp(binaryMessenger: BinaryMessenger, api: WakelockApi?) {
                BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.WakelockApi.setWakelock").setMessageHandler(
                    api?.let {
                        BasicMessageChannel.MessageHandler { message, reply ->
                            reply.reply(wrap {
                                // A missing key gives a null keepScreenOn; a message that is null
                                // or not a map throws inside wrap and comes back as an error
                                // reply.
                                api.setWakelock(WakelockMessage().apply { keepScreenOn = (message as Map<*, *>)["keepScreenOn"] as Boolean? })
                                // On success setWakelock answers {"result": null}.
                                null
                            })
                        }
                    })
                BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.WakelockApi.isEnabled").setMessageHandler(
                    api?.let {
                        BasicMessageChannel.MessageHandler { _, reply ->
                            reply.reply(wrap { mapOf("keepScreenOn" to api.isEnabled().keepScreenOn) })
                        }
                    })
            }

            /**
             * Only Exception is caught, so an Error thrown by the api reaches the channel instead
             * of becoming an error reply.
             */
            private fun wrap(block: () -> Any?): Map<String, Any?> {
                return try {
                    mapOf("result" to block())
                } catch (e: Exception) {
                    mapOf("error" to e.toString())
                }
            }
        }
    }
}
