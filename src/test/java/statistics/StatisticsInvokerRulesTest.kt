/*
 * Checks which statistics components an invoker builds from the thirdpartySDK blocks of the main
 * config. invokerFor puts a JSON string under the "main" key of ConfigCenter and marks the config
 * ready before it constructs the invoker. components then reads the invoker's private
 * statisticsAccesses list by reflection.
 */
package statistics

import app.flutter.StatisticsInvoker as HmasStatisticsInvoker
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.statisticsbase.StatisticsAccess
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import testing.idleUntil
import testing.installManifestProviders

/** Which statistics components the invoker creates from the main config's thirdpartySDK blocks. */
@RunWith(RobolectricTestRunner::class)
class StatisticsInvokerRulesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Reads the private field by name, so renaming statisticsAccesses breaks these tests at run
     * time rather than at compile time.
     */
    private fun components(invoker: StatisticsInvoker) =
        ReflectionHelpers.getField<List<StatisticsAccess>>(invoker, "statisticsAccesses")

    /** The components an invoker creates from a main config holding [main]. */
    private fun invokerFor(main: String): HmasStatisticsInvoker {
        // The entry is replaced before the ready flag is set and before the constructor runs, so
        // the invoker reads this JSON and not the config loaded at boot.
        ConfigCenter.configMap["main"] = main
        ConfigCenter.mainConfigReady.value = true
        return HmasStatisticsInvoker(app)
    }

    @Before
    fun boot() {
        installManifestProviders(app)
        // Waiting here means the config load has finished before any test replaces the "main"
        // entry.
        idleUntil { ConfigCenter.mainConfigReady.value == true }
    }

    @Test
    fun aSobeyBlockWithoutItsAppIdCreatesNoSobey() {
        // The hmas_sobey block has only sobeyAreaId and no appId, so the only component expected
        // is the one for the hmas_haibo_statistic block.
        val invoker = invokerFor("""{"thirdpartySDK":{"hmas_sobey":{"sobeyAreaId":"0"},"hmas_haibo_statistic":{"apiAccess":"k"}}}""")
        assertEquals(listOf("HmasHaiboStatisticUtils"), components(invoker).map { it.javaClass.simpleName })
    }

    @Test
    fun aConfigWithoutTheBlocksCreatesNoneAndItsReportsGoNowhere() {
        // The first config has a thirdpartySDK object with an unrelated block; the second has no
        // thirdpartySDK at all.
        for (main in listOf("""{"thirdpartySDK":{"HGWeChat":{"appId":"wx0"}}}""", """{"basicInfo":{}}""")) {
            val invoker = invokerFor(main)
            assertEquals(emptyList<StatisticsAccess>(), components(invoker))
            // The list is empty, so report has nothing to forward; the loop only requires that the
            // call returns without throwing.
            invoker.report(app, """{"eventKey":"firstOpenApp"}""")
        }
    }
}
