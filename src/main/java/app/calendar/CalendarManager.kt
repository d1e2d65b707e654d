/*
 * Writes and reads events in the system calendar through the calendar content provider. insert
 * finds or creates the app's local calendar through calendarId, then adds the event and one alert
 * reminder. queryEvents looks events up by exact title, description and start, and delete removes
 * one event by id. init sets the account and display names that calendarId uses for both lookup
 * and creation, so it needs to run before insert.
 */
package app.calendar

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

/** The system calendar through CalendarContract: one local calendar account holds the app's events. */
class CalendarManager {
    private var accountName = ""
    private var displayName = ""

    fun init(accountName: String, accountType: String, displayName: String) {
        this.accountName = accountName
        this.displayName = displayName
    }

    /** The id of the app's calendar, created on first use; -1 when the calendar provider refuses. */
    private fun calendarId(context: Context, accountType: String): Long {
        // Looks for a calendar whose account name is accountName and whose account type is local.
        // It returns the first match's id, and use closes the cursor even on that early return. A
        // null cursor or no match falls through to creating the calendar.
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
            "${CalendarContract.Calendars.ACCOUNT_NAME} = ? AND ${CalendarContract.Calendars.ACCOUNT_TYPE} = ?",
            arrayOf(accountName, CalendarContract.ACCOUNT_TYPE_LOCAL), null
        )?.use { if (it.moveToFirst()) return it.getLong(0) }
        // The new calendar gets owner access so events can be written to it. It is made visible
        // and synced, and its owner account is the accountType passed to this method.
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, accountName)
            put(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, accountType)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        }
        // The provider only accepts a new calendar from a sync adapter. The URI therefore carries
        // CALLER_IS_SYNCADAPTER plus the same account name and type as the row.
        val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        // The returned row URI ends in the new id, e.g. a URI ending in /calendars/7 gives 7; a
        // null URI gives -1.
        return context.contentResolver.insert(uri, values)?.lastPathSegment?.toLong() ?: -1
    }

    /** Inserts the event (and a reminder advanceTime minutes before it); the event id, or -1. */
    fun insert(context: Context, event: CalendarEvent, accountType: String): Long {
        val calId = calendarId(context, accountType)
        // Without a calendar nothing is inserted.
        if (calId < 0) return -1
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calId)
            put(CalendarContract.Events.TITLE, event.title)
            put(CalendarContract.Events.DESCRIPTION, event.description)
            put(CalendarContract.Events.EVENT_LOCATION, event.eventLocation)
            // Start and end are epoch milliseconds, and the provider needs EVENT_TIMEZONE for a
            // timed event. HAS_ALARM is 1 because a reminder row follows.
            put(CalendarContract.Events.DTSTART, event.start)
            put(CalendarContract.Events.DTEND, event.end)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            put(CalendarContract.Events.HAS_ALARM, 1)
        }
        // A null result URI stops here, so no reminder is written for an event that does not
        // exist.
        val eventId = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)?.lastPathSegment?.toLong() ?: return -1
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventId)
            // Minutes before the start, e.g. advanceTime 15 with a 10:00 start alerts at 9:45.
            put(CalendarContract.Reminders.MINUTES, event.advanceTime)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        // The reminder's result is not checked, so the event id is returned even if this insert
        // fails.
        context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
        return eventId
    }

    /** The app's events with this title, description and start. */
    fun queryEvents(context: Context, accountType: String, title: String?, description: String?, start: Long): List<CalendarEvent> {
        val events = mutableListOf<CalendarEvent>()
        // Matches on title, description and DTSTART only, across all calendars. A null title or
        // description is compared as an empty string, and start is compared as its decimal text.
        context.contentResolver.query(
            CalendarContract.Events.CONTENT_URI,
            arrayOf(CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND),
            "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DESCRIPTION} = ? AND ${CalendarContract.Events.DTSTART} = ?",
            arrayOf(title ?: "", description ?: "", start.toString()), null
        )?.use {
            while (it.moveToNext()) {
                // Column indexes follow the projection order: 0 id, 1 title, 2 description, 3
                // start, 4 end.
                events.add(CalendarEvent(id = it.getLong(0), title = it.getString(1), description = it.getString(2), start = it.getLong(3), end = it.getLong(4)))
            }
        }
        return events
    }

    /** The number of rows deleted. */
    fun delete(context: Context, eventId: Long): Int =
        context.contentResolver.delete(CalendarContract.Events.CONTENT_URI.buildUpon().appendPath(eventId.toString()).build(), null, null)
}
