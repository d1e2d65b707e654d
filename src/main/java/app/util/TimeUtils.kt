/*
 * Formats a millisecond timestamp as text relative to the current local time. Today's timestamps
 * get hours-ago or minutes-ago labels, yesterday's a label with HH:mm, and older ones MM-dd HH:mm.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object TimeUtils {
    /**
     * 格式化相对时间描述
     * 规则：
     * - 今天（及之后）：超过1小时显示“XX小时前”，超过1分钟显示“XX分钟前”，否则显示“刚刚”
     * - 昨天：显示“昨天 HH:mm”
     * - 其他：显示“MM-dd HH:mm”
     */
    fun formatRelative(timestamp: Long): String {
        val now: Long = System.currentTimeMillis()
        // Negative for past timestamps; secondsToday counts from local midnight, so sinceMidnight
        // >= 0 means today or later.
        val diff: Long = timestamp - now
        val date: Date = Date(now)
        val secondsToday = date.hours * 60 * 60 + date.minutes * 60 + date.seconds
        // secondsToday * 1000 is at most 86,399,000, which stays within Int range.
        val sinceMidnight = diff + secondsToday * 1000
        return when {
            sinceMidnight >= 0 -> {
                // abs makes future timestamps read as past ones. Integer division floors, and
                // exactly one hour is not greater than one hour, so it shows 60 minutes.
                val absDiff = abs(diff)
                when {
                    absDiff > 60 * 60 * 1000 -> {
                        "${absDiff / (60 * 60 * 1000)}小时前"
                    }
                    absDiff > 60 * 1000 -> {
                        "${absDiff / (60 * 1000)}分钟前"
                    }
                    else -> "刚刚"
                }
            }
            -24 * 60 * 60 * 1000 <= sinceMidnight && sinceMidnight < 0 -> "昨天 ${
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timestamp))
            }"
            else -> {
                // The pattern carries no year.
                SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(timestamp))
            }
        }
    }
}
