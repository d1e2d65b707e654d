/*
 * Turns epoch-millisecond timestamps into calendar fields and text using the device's default time
 * zone and locale, and reports whether calendar write access is held. getWeekCode depends on
 * weekdayToString for its two-letter day codes.
 */
package app.calendar

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    fun getDayOfMonth(value: Long): Int {
        val date: Date =
            Date(value)
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(date)
        return calendar[Calendar.DAY_OF_MONTH]
    }

    fun formatDate(value: Long): String {
        val date: Date = Date(value)
        // A new formatter is built on each call, and the output is eight digits: year, then month,
        // then day.
        return SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date)
    }

    fun formatUntilDate(value: Long): String {
        // Appends a fixed end-of-day suffix, giving the form yyyyMMddT235959Z.
        return formatDate(value) + "T235959Z"
    }

    fun getWeekCode(value: Long): String? {
        val date: Date =
            Date(value)
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTime(date)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6. A
        // Monday gives 2 - 1 = 1, which maps to MO.
        var weekday = calendar[Calendar.DAY_OF_WEEK] - 1
        if (weekday < 0) {
            weekday = 0
        }
        return weekdayToString(weekday)
    }

    fun hasCalendarPermission(context: Context): Boolean {
        // Permissions are granted at install below API 23, so only newer versions check the
        // runtime WRITE_CALENDAR grant.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
    }

    fun weekdayToString(week: Int): String? {
        // Any value outside 0 to 6 returns null.
        when (week) {
            0 -> return "SU"
            1 -> return "MO"
            2 -> return "TU"
            3 -> return "WE"
            4 -> return "TH"
            5 -> return "FR"
            6 -> return "SA"
            else -> return null
        }
    }
}
