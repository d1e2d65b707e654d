/*
 * Declares the calendar operations a checker provides: looking an event up, adding it and removing
 * it.
 */
package ya

import android.content.Context

abstract class CalendarChecker {
    abstract fun hasEvent(context: Context, calendarInfo: CalendarInfo): Boolean
    abstract fun addEvent(context: Context, calendarInfo: CalendarInfo): Boolean
    /**
     * Removal takes title, description and start time rather than a CalendarInfo.
     */
    abstract fun removeEvent(context: Context, title: String, description: String, startTime: String): Boolean
}
