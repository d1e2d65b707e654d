// Stands in for the device's calendar provider (authority com.android.calendar, CalendarContract): keeps the
// Calendars, Events and Reminders rows it is given in SQLite and answers queries with the selection and arguments as given.
package com.android.providers.calendar

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.provider.BaseColumns._ID
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders

class CalendarProvider : ContentProvider() {
    private lateinit var db: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        db = object : SQLiteOpenHelper(context, "calendar.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE calendars ($_ID INTEGER PRIMARY KEY AUTOINCREMENT, ${Calendars.NAME} TEXT, ${Calendars.ACCOUNT_NAME} TEXT, " +
                        "${Calendars.ACCOUNT_TYPE} TEXT, ${Calendars.CALENDAR_DISPLAY_NAME} TEXT, ${Calendars.OWNER_ACCOUNT} TEXT, " +
                        "${Calendars.CALENDAR_ACCESS_LEVEL} INTEGER, ${Calendars.VISIBLE} INTEGER, ${Calendars.SYNC_EVENTS} INTEGER, " +
                        "${Calendars.CALENDAR_TIME_ZONE} TEXT)"
                )
                db.execSQL(
                    "CREATE TABLE events ($_ID INTEGER PRIMARY KEY AUTOINCREMENT, ${Events.CALENDAR_ID} INTEGER, ${Events.TITLE} TEXT, " +
                        "${Events.DESCRIPTION} TEXT, ${Events.EVENT_LOCATION} TEXT, ${Events.DTSTART} INTEGER, ${Events.DTEND} INTEGER, " +
                        "${Events.EVENT_TIMEZONE} TEXT, ${Events.HAS_ALARM} INTEGER)"
                )
                db.execSQL(
                    "CREATE TABLE reminders ($_ID INTEGER PRIMARY KEY AUTOINCREMENT, ${Reminders.EVENT_ID} INTEGER, " +
                        "${Reminders.MINUTES} INTEGER, ${Reminders.METHOD} INTEGER)"
                )
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    /** The table a URI names, and the selection that narrows it to the row its id names, if it names one. */
    private fun target(uri: Uri, selection: String?, args: Array<String>?): Triple<String, String?, Array<String>?> {
        val code = uris.match(uri)
        require(code >= 0) { "Unknown URI $uri" }
        val table = tables[code / 2]
        if (code % 2 == 0) return Triple(table, selection, args)
        val where = "$_ID = ?" + if (selection.isNullOrEmpty()) "" else " AND ($selection)"
        return Triple(table, where, arrayOf(uri.lastPathSegment!!) + args.orEmpty())
    }

    /**
     * Events rows here hold only their own columns, unlike the platform provider's events, which
     * also carry their calendar's columns.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val (table, where, args) = target(uri, selection, selectionArgs)
        return db.readableDatabase.query(table, projection, where, args, null, null, sortOrder)
    }

    /**
     * Nothing is checked here, unlike the platform provider, which rejects an event lacking a
     * start time, time zone or calendar id, and marks an event as having an alarm when a reminder
     * is added.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val (table, _, _) = target(uri, null, null)
        val id = db.writableDatabase.insert(table, null, values)
        if (id < 0) return null
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val (table, where, args) = target(uri, selection, selectionArgs)
        return db.writableDatabase.update(table, values, where, args)
    }

    /** Deleting events also deletes their reminders. */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val (table, where, args) = target(uri, selection, selectionArgs)
        val w = db.writableDatabase
        if (table == "events") {
            w.delete("reminders", "${Reminders.EVENT_ID} IN (SELECT $_ID FROM events" + (where?.let { " WHERE $it" } ?: "") + ")", args)
        }
        // Rows are removed at once here, whereas the platform calendar provider, for a caller that
        // is not a sync adapter, only marks events as deleted.
        return w.delete(table, where, args)
    }

    /**
     * Null in this stub, whereas the platform provider answers with its calendar MIME types.
     */
    override fun getType(uri: Uri): String? = null

    companion object {
        private val tables = listOf("calendars", "events", "reminders")

        /** Each table's URI matches 2 * its index, a row's URI (table/#) the next number. */
        private val uris = UriMatcher(UriMatcher.NO_MATCH).apply {
            tables.forEachIndexed { i, table ->
                addURI(CalendarContract.AUTHORITY, table, 2 * i)
                addURI(CalendarContract.AUTHORITY, "$table/#", 2 * i + 1)
            }
        }
    }
}
