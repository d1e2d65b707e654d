package lifecycle

// Pending: moves to src/test/java once HMASApplication compiles (it needs ConfigCenter from
// `config` and SchemeNavigator from `routing`) and the manifest names it.

import android.app.Activity
import android.content.Context
import com.zenbefen.android.lib_architecture.base.HMASApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import statistics.StatisticsInvoker
import statistics.StatisticsManager

@RunWith(RobolectricTestRunner::class)
class HMASApplicationBootTest {
    @Test
    fun foregroundAndBackgroundEventsFollowTheStartedActivities() {
        assertTrue(RuntimeEnvironment.getApplication() is HMASApplication)
        val reports = mutableListOf<String>()
        StatisticsManager.register(object : StatisticsInvoker {
            override fun report(context: Context, statisticsData: String) {
                reports.add(statisticsData)
            }
        })
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        first.pause().stop()
        // One activity is still started: no background event yet.
        assertEquals(listOf("appForward"), reports.map { it.substringAfter("\"eventKey\":\"").substringBefore('"') })
        second.pause().stop()
        assertEquals(listOf("appForward", "appBackground"), reports.map { it.substringAfter("\"eventKey\":\"").substringBefore('"') })
    }
}
