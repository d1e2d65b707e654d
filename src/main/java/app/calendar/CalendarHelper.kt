/*
 * Wraps one shared CalendarManager so callers can add, query and delete calendar events. addEvent
 * builds its event with buildEvent before inserting it, and insert and queryEvents receive the
 * same fixed string.
 */
package app.calendar

import android.content.Context

object CalendarHelper {
    @JvmField
    var calendarManager = CalendarManager()

    /**
     * Runs once, on first access to the object, so the manager is configured before any method
     * below uses it.
     */
    init {
        calendarManager.init(
            "hoge_android_calendar",
            "com.zenbefen.android",
            "Demo的账户"
        )
    }

    fun addEvent(
        context: Context,
        title: String,
        description: String,
        start: Long,
        end: Long = start,
        advance: Int = 0
    ): Long {
        return calendarManager.insert(
            context,
            buildEvent(title, description, start, end, advance),
            "com.zenbefen.android"
        )
    }

    fun buildEvent(
        title: String?,
        description: String?,
        start: Long,
        end: Long,
        advance: Int
    ): CalendarEvent {
        // A null title or description becomes an empty string, the third argument is always empty
        // and the sixth is always null.
        return CalendarEvent.create(
            title ?: "",
            description ?: "",
            "",
            start,
            end,
            null,
            advance
        )
    }

    fun getEvents(
        context: Context,
        title: String?,
        description: String?,
        start: Long
    ): List<CalendarEvent> {
        return calendarManager.queryEvents(context, "com.zenbefen.android", title, description, start)
    }

    fun deleteEvent(context: Context, eventId: Long): Boolean {
        // Any non-negative result from delete, including zero, is reported as true.
        return calendarManager.delete(context, eventId) >= 0
    }
}
