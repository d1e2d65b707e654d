/*
 * Holds two process-wide strings, primary and secondary, in companion fields; outside code can
 * only write them, through the holder's GlobalsSetter, whose methods forward to the private
 * companion setters.
 */
package app.globals

class AppGlobals {


    /**
     * 通过 AppGlobals.holder 设置全局字符串
     */
    class GlobalsSetter {
        fun setSecondary(value: String) {
            AppGlobals.setSecondary(value)
        }

        fun setPrimary(value: String) {
            AppGlobals.setPrimary(value)
        }
    }

    companion object {
        /**
         * 设置器单例
         */
        @JvmStatic
        val holder: GlobalsSetter = GlobalsSetter()

        /**
         * Both start empty and are shared by every caller in the process.
         */
        private var primary: String = ""
        private var secondary: String = ""

        @JvmStatic
        private fun setSecondary(value: String) {
            secondary = value
        }

        @JvmStatic
        private fun setPrimary(value: String) {
            primary = value
        }
    }
}
