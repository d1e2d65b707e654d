/*
 * Calls getLiveOrder over the Flutter method channel as a page would, with operate "0" to add a
 * reminder and "2" to remove it. After each call it checks the calendar provider's calendars,
 * events and reminders tables. The device calendar and the manifest providers are installed first,
 * and the notification permission is granted.
 */
package app.calendar

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.provider.CalendarContract
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.installDeviceCalendar
import testing.installManifestProviders

/** The live show reminder as a Flutter page asks for it (getLiveOrder): added to, then removed from, the device's calendar. */
@RunWith(RobolectricTestRunner::class)
class CalendarJobTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns the handler's result, or a marker string for an error or not-implemented; it is null
     * if no reply arrived by the time the main looper has drained.
     */
    private fun liveOrder(operate: String): Any? {
        var reply: Any? = null
        MethodChannel(FlutterBoost.instance().engine.dartExecutor.dartSide, "flutter.io/native_channel_method").invokeMethod(
            "getLiveOrder", mapOf(
                "title" to "Evening news", "subTitle" to "live", "start_time" to "1893456000000", "end_time" to "1893459600000", "operate" to operate
            ), object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode" }
                override fun notImplemented() { reply = "not implemented" }
            })
        // The handler replies through the main looper, so the looper is drained before reply is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    /** The rows of a calendar table, one "column=value,..." string each. */
    private fun rows(uri: android.net.Uri, vararg columns: String) =
        app.contentResolver.query(uri, columns, null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) columns.indices.joinToString(",") { "${columns[it]}=${c.getString(it)}" } else null }.toList()
        }

    @Test
    fun aLiveShowReminderIsAddedToTheCalendarAndRemoved() {
        installDeviceCalendar()
        installManifestProviders(app)
        Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        // Operate "0" adds the reminder; the reply is a JSON string, not a map.
        assertEquals("""{"status":true}""", liveOrder("0"))
        // Exactly one calendar exists, and it belongs to the app's own account.
        assertEquals(listOf("account_name=hoge_android_calendar"), rows(CalendarContract.Calendars.CONTENT_URI, CalendarContract.Calendars.ACCOUNT_NAME))
        // Takes the first event row; an empty table throws here.
        val (event) = rows(CalendarContract.Events.CONTENT_URI, "_id", "title", "description", "dtstart", "dtend")
        // substringAfter(',') drops the _id column; the description "@live" is the
        // accountName@domain key, here with an empty account part.
        assertEquals("title=Evening news,description=@live,dtstart=1893456000000,dtend=1893459600000", event.substringAfter(','))
        // The reminder points at that event's id; method 1 is
        // CalendarContract.Reminders.METHOD_ALERT.
        assertEquals(listOf("event_id=" + event.substringAfter("_id=").substringBefore(',') + ",method=1"),
            rows(CalendarContract.Reminders.CONTENT_URI, "event_id", "method"))

        // Operate "2" removes the event together with its reminder.
        assertEquals("""{"status":true}""", liveOrder("2"))
        assertEquals(emptyList<String>(), rows(CalendarContract.Events.CONTENT_URI, "_id"))
        assertEquals(emptyList<String>(), rows(CalendarContract.Reminders.CONTENT_URI, "_id"))
        // Nothing left to remove.
        assertEquals("""{"status":false}""", liveOrder("2"))
    }
}
