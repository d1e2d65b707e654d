/*
 * Keeps a mutable design width and height in its companion object and offers small parsers and
 * formatters for media settings: aspect ratios from "w:h" text, booleans from strings, and
 * durations in milliseconds as clock text. The width set through setDesignWidth also sets the
 * fallback ratio in parseAspectRatio, so it needs to be set before ratios are parsed.
 */
package app.system

import java.util.Formatter
import java.util.Locale

class MediaConfig {

    companion object {
        private var designWidth = 1080f
        private var designHeight = 2700f

        fun parseAspectRatio(type: String, aspect: String?): Float {
            // Without a colon, image or video types get 1.78 and every other type gets
            // designWidth/60, which is 18 with the default width. "16:9" gives about 1.78, and a
            // height of "0" gives 0.
            if (aspect.isNullOrEmpty() || aspect.contains(":").not()) {
                return if (type.contains("image") || type.contains("video")) {
                    1.78f
                } else {
                    designWidth / 60
                }
            }
            val split = aspect.split(":").toTypedArray()
            val width = split[0]
            val height = split[1]
            return if (height.toFloat() == 0f) {
                0f
            } else width.toFloat() / height.toFloat()
        }

        fun parseBoolean(string: String?, def: Boolean = false): Boolean {
            var result = def
            if (!string.isNullOrEmpty()) {
                // "TRUE" and "1" give true and any other non-empty text gives false, while null or
                // empty returns def.
                result = string.equals("true", ignoreCase = true) || string.equals("1", ignoreCase = true)
            }
            return result
        }

        /**
         * 设置设计宽高(px)
         */

        fun setDesignWidth(designWidth: Float) {
            Companion.designWidth = designWidth
        }

        fun setDesignHeight(designHeight: Float) {
            Companion.designHeight = designHeight
        }

        fun getDesignWidth(): Float {
            return designWidth
        }

        /**
         * 毫秒转 00:00:00
         */
        fun formatDuration(millisecond: Long): String {
            // Anything not above zero, or a full day or more, gives "00:00". For example,
            // 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s, so "1:02:05", and 65,000 ms
            // gives "01:05".
            if (millisecond <= 0 || millisecond >= 24 * 60 * 60 * 1000) {
                return "00:00"
            }
            val totalSeconds = millisecond / 1000
            val seconds = (totalSeconds % 60).toInt()
            val minutes = (totalSeconds / 60 % 60).toInt()
            val hours = (totalSeconds / 3600).toInt()
            val stringBuilder = StringBuilder()
            val formatter = Formatter(stringBuilder, Locale.getDefault())
            return if (hours > 0) {
                formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
            } else {
                formatter.format("%02d:%02d", minutes, seconds).toString()
            }
        }

    }
}
