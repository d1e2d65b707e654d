package statistics

import android.content.Context
import app.system.JsonUtils

/**
 * Sends the app's statistics events to the registered invokers. Before one is registered (the
 * statistics SDKs start after privacy consent) events go nowhere.
 */
object StatisticsManager {
    private val invokers = mutableListOf<StatisticsInvoker>()

    fun register(invoker: StatisticsInvoker) {
        invokers.add(invoker)
    }

    fun track(context: Context, eventData: Map<String, Any>) {
        report(context, JsonUtils.toJson(eventData))
    }

    fun report(context: Context, statisticsData: String) {
        // Iterates a snapshot, so registering during a report is allowed; the new invoker misses
        // that event.
        invokers.toList().forEach { it.report(context, statisticsData) }
    }
}
