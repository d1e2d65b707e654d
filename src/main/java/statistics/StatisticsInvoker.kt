package statistics

import android.content.Context

/** One statistics channel; StatisticsManager hands it every event as a JSON string. */
interface StatisticsInvoker {
    /**
     * statisticsData is the JSON text StatisticsManager built from the event map.
     */
    fun report(context: Context, statisticsData: String)
}
