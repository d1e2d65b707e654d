/*
 * Implements the checker contract by turning each CalendarInfo into calls on CalendarHelper, which
 * finds, adds and deletes events by title, a description key and start time. buildKey joins the
 * account name and domain into one key. That key is passed as the description both when adding and
 * when looking up, so hasEvent finds what addEvent wrote for the same info.
 */
package app.calendar

import android.content.Context
import ya.CalendarChecker
import ya.CalendarInfo

object CalendarEventChecker : CalendarChecker() {

    override fun hasEvent(context: Context, calendarInfo: CalendarInfo): Boolean {
        val events = CalendarHelper.getEvents(
            context,
            calendarInfo.title,
            buildKey(calendarInfo),
            calendarInfo.startTime.toLong()
        )
        // A null result from the lookup counts as no event.
        return events?.isNotEmpty() ?: false
    }

    override fun addEvent(context: Context, calendarInfo: CalendarInfo): Boolean {
        try {
            val eventId = CalendarHelper.addEvent(
                context,
                calendarInfo.title,
                buildKey(calendarInfo),
                calendarInfo.startTime.toLong(),
                calendarInfo.endTime.toLong()
            )
            return eventId >= 0
        } catch (ignored: NumberFormatException) {
            //时间解析异常, 跳过
        }
        return false
    }

    fun addSimpleEvent(context: Context, title: String, description: String, startTime: String): Boolean {
        try {
            return CalendarHelper.addEvent(context, title, description, startTime.toLong()) >= 0
        } catch (ignored: NumberFormatException) {
        }
        return false
    }

    override fun removeEvent(
        context: Context, title: String, description: String,
        startTime: String
    ): Boolean {
        val events = CalendarHelper.getEvents(context, title, description, startTime.toLong())
        // Only the first match is deleted. Any further events with the same title, description and
        // start time stay.
        val calendarEvent = events?.firstOrNull()
        val flag: Boolean
        if (calendarEvent != null) {
            flag = CalendarHelper.deleteEvent(context, calendarEvent.id)
        } else {
            flag = false
        }
        return flag
    }

    fun buildKey(calendarInfoModel: CalendarInfo): String {
        return calendarInfoModel.getAccountName() + "@" + calendarInfoModel.getDomain()
    }
}
