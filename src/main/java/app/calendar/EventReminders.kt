/*
 * Holds one reminder record: its own id, the id of the event it belongs to, a minute value and a
 * method code, each defaulting to zero.
 */
package app.calendar

data class EventReminders(
    var reminderId: Long = 0,
    var reminderEventID: Long = 0,
    var reminderMinute: Int = 0,
    var reminderMethod: Int = 0
) {

    override fun toString(): String {
        return "EventReminders(reminderId=$reminderId, reminderEventID=$reminderEventID, reminderMinute=$reminderMinute, reminderMethod=$reminderMethod)"
    }

}
