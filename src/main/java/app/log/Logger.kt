/*
 * Gates a set of log entry points on a system property that is read once, when the companion
 * object initializes. When the flag is on, each entry point builds the tag from the fixed prefix
 * plus any given tag. The error variants also read the throwable's message. Both values are then
 * discarded, and no message argument is ever read. The aliases at the end route every short name
 * to one entry point.
 */
package app.log

import app.system.SystemUtil

// 仅在 log.tag.hoge 为 true 时拼出标签并读取异常信息，不写出任何日志
class Logger {
    companion object {
        private val tagPrefix = "AppLog-"
        /**
         * Fixed at initialization, so later changes to the property do not change this value.
         */
        private val enabled = isTagLogEnabled()

        fun isEnabled(): Boolean {
            return enabled
        }

        fun getTagPrefix(): String {
            return tagPrefix
        }

        fun logDebug(message: String) {
            if (isEnabled()) {
                getTag()
            }
        }

        fun logDebugTagged(tag: String, message: String) {
            if (isEnabled()) {
                getTag() + tag
            }
        }

        fun logDebugError(tag: String, e: Throwable) {
            if (isEnabled()) {
                getTag() + tag
                e.message
            }
        }

        fun logInfo(message: String) {
            if (isEnabled()) {
                getTag()
            }
        }

        fun logInfoTagged(tag: String, message: String) {
            if (isEnabled()) {
                getTag() + tag
            }
        }

        fun logInfoError(tag: String, e: Throwable) {
            if (isEnabled()) {
                getTag() + tag
                e.message
            }
        }

        fun logError(e: Throwable) {
            if (isEnabled()) {
                getTag()
                e.message
            }
        }

        fun logWarn(message: String) {
            if (isEnabled()) {
                getTag()
            }
        }

        fun logWarnTagged(tag: String, message: String) {
            if (isEnabled()) {
                getTag() + tag
            }
        }

        fun logWarnError(tag: String, e: Throwable) {
            if (isEnabled()) {
                getTag() + tag
                e.message
            }
        }

        // The shorter names the callers use, each one of the methods above.
        fun log(message: String) = logDebug(message)
        fun log(tag: String, message: String) = logDebugTagged(tag, message)
        fun d(message: String) = logDebug(message)
        fun d(tag: String, e: Throwable) = logDebugError(tag, e)
        @JvmStatic fun debug(tag: String, message: String) = logDebugTagged(tag, message)
        @JvmStatic fun print(message: String) = logDebug(message)
        fun logIfDebug(tag: String, message: String) = logDebugTagged(tag, message)
        fun info(message: String) = logInfo(message)
        @JvmStatic fun info(tag: String, message: String) = logInfoTagged(tag, message)
        fun warn(tag: String, message: String) = logWarnTagged(tag, message)
        fun w(tag: String, message: String) = logWarnTagged(tag, message)
        fun logw(tag: String, message: String) = logWarnTagged(tag, message)
        /**
         * Goes to the warn level, as does every error-named alias below.
         */
        fun e(message: String) = logWarn(message)
        /**
         * A null message becomes the text "null" through toString().
         */
        fun error(tag: String, message: String?) = logWarnTagged(tag, message.toString())
        fun error(tag: String, e: Throwable) = logWarnError(tag, e)
        /**
         * The message argument is dropped; only tag and e are passed on.
         */
        @JvmStatic fun error(tag: String, message: String?, e: Throwable) = logWarnError(tag, e)
        fun logError(tag: String, e: Throwable) = logWarnError(tag, e)
        fun logException(tag: String, e: Throwable) = logWarnError(tag, e)

        private fun isTagLogEnabled(): Boolean {
            // Only "true", ignoring case, enables logging; the default "false" or any other text
            // leaves it off.
            return java.lang.Boolean.parseBoolean(
                SystemUtil.getSystemProperty(
                    "log.tag.hoge",
                    "false"
                )
            )
        }

        /**
         * Returns the bare prefix, so a tag "Net" yields "AppLog-Net".
         */
        private fun getTag(): String {
            return getTagPrefix()
        }
    }

}
