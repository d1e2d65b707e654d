package app.log

import app.system.SystemUtil

// 仅在 log.tag.hoge 为 true 时拼出标签并读取异常信息，不写出任何日志
class Logger {
    companion object {
        private val tagPrefix = "AppLog-"
        /**
         * Read once when the class is first loaded, so changing the property later has no effect
         * until restart.
         */
        private val enabled = isTagLogEnabled()

        /**
         * Every log method checks this first, so when it is false they do nothing at all.
         */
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

        /**
         * parseBoolean is true only for "true" in any letter case; a missing property falls back
         * to "false", and any other value also disables logging.
         */
        private fun isTagLogEnabled(): Boolean {
            return java.lang.Boolean.parseBoolean(
                SystemUtil.getProperty(
                    "log.tag.hoge",
                    "false"
                )
            )
        }

        /**
         * The tag is just the fixed prefix, so tagged variants yield e.g. "AppLog-" + "Net" =
         * "AppLog-Net".
         */
        private fun getTag(): String {
            return getTagPrefix()
        }
    }

}
