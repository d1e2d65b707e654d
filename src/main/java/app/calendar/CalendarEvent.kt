/*
 * Holds one calendar event's fields as a mutable data class, with a factory that fills the common
 * fields and the reminder lead time. Only the constructor properties take part in the generated
 * equals, hashCode, copy and toString. advanceTime and label are declared in the body, so those
 * generated members leave them out.
 */
package app.calendar

data class CalendarEvent(
    var id: Long = 0,
    var calID: Long = 0,
    /**
     * 事件标题
     */
    var title: String? = null,
    /**
     * 事件描述
     */
    var description: String? = null,
    /**
     * 事件地点
     */
    var eventLocation: String? = null,
    /**
     * 提醒颜色（Type：Int）
     */
    var displayColor: Int = 0,
    /**
     * 事件状态（Type：Int）
     */
    var status: Int = 0,
    /**
     * 事件开始时间（Type：Long）
     */
    var start: Long = 0,
    /**
     * 事件结束时间（Type：Long）
     */
    var end: Long = 0,
    /**
     * 事件持续时间（Type：String）
     */
    var duration: String? = null,
    /**
     * 事件日历显示时区（Type：String）
     */
    var eventTimeZone: String? = null,
    /**
     * 事件日历结束时区（Type：String）
     */
    var eventEndTimeZone: String? = null,
    /**
     * 事件附加项（Type：Int）
     */
    var allDay: Int = 0,

    /**
     * 事件附加项（Type：Int）
     */
    var accessLevel: Int = 0,
    /**
     * 事件附加项（Type：Int）
     */
    var availability: Int = 0,
    /**
     * 事件附加项（Type：Int）
     */
    var hasAlarm: Int = 0,

    /**
     * 事件附加项（Type：String）
     */
    var rRule: String? = null,
    /**
     * 事件附加项（Type：String）
     */
    var rDate: String? = null,

    var hasAttendeeData: Int = 0,
    /**
     * 事件附加项（Type：Int）
     */
    var lastDate: Int = 0, var organizer: String = "",
    var reminders: MutableList<EventReminders>? = null
) {
    /**
     * Because this is declared in the body, two events that differ only here still compare equal,
     * and copy() resets it to 0. create sets it after construction.
     */
    var advanceTime: Int = 0

    var label: String = ""

    companion object Factory {

        fun create(
            title: String,
            description: String,
            eventLocation: String,
            start: Long,
            end: Long,
            rRule: String?,
            advanceTime: Int
        ): CalendarEvent {
            // Fields not passed here keep their defaults: id and calID are 0, organizer is empty
            // and reminders is null.
            val event = CalendarEvent(
                title = title,
                description = description,
                eventLocation = eventLocation,
                start = start,
                end = end,
                rRule = rRule
            )
            // This has to be set separately because advanceTime is not a constructor parameter.
            event.advanceTime = advanceTime
            return event
        }
    }
}
