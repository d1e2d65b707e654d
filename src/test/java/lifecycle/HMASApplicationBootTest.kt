/*
 * Checks boot-time behaviour of the application class. Setting up androidx.startup's
 * InitializationProvider must load the bundled config and let scheme navigation accept a
 * dispatcher command. App foreground and background statistics must follow how many activities are
 * started. Reports are captured by a StatisticsInvoker registered with StatisticsManager before
 * any activity starts.
 */
package lifecycle

import android.app.Activity
import android.content.Context
import androidx.startup.InitializationProvider
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import navigation.SchemeNavigator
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
    fun androidxStartupRunsTheProviderInitializers() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zenbefen.android.yancwireless.androidx-startup")
        // RepositoryInitializer, then ConfigCenterInitializer: the bundled config is read.
        assertEquals(true, ConfigCenter.mainConfigReady.value)
        assertTrue(ConfigCenter.pageInfos.isNotEmpty())
        // UtilsInitializer set RouteDispatcher up: a dispatcher command is taken.
        assertTrue(SchemeNavigator.navigate("closeDrawer", RuntimeEnvironment.getApplication()))
    }

    @Test
    fun foregroundAndBackgroundEventsFollowTheStartedActivities() {
        assertTrue(RuntimeEnvironment.getApplication() is HMASApplication)
        val reports = mutableListOf<String>()
        StatisticsManager.register(object : StatisticsInvoker {
            override fun report(context: Context, statisticsData: String) {
                reports.add(statisticsData)
            }
        })
        // Two activities are started, yet only one appForward is expected, for the first start.
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        first.pause().stop()
        // One activity is still started: no background event yet.
        assertEquals(listOf("appForward"), reports.map { it.substringAfter("\"eventKey\":\"").substringBefore('"') })
        second.pause().stop()
        // Stopping the second, last started activity adds appBackground. Each report is JSON text;
        // substringAfter and substringBefore pick out its eventKey value.
        assertEquals(listOf("appForward", "appBackground"), reports.map { it.substringAfter("\"eventKey\":\"").substringBefore('"') })
    }
}
