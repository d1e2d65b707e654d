/*
 * Checks how SchemeNavigator passes a route along its chain: a dispatcher that may claim it first,
 * then HooH5RouterInterceptor and LocalRouterInterceptor, then a recorder at the end. Both
 * recorders live in the companion object, and the navigator is configured once through a lazy
 * value. Every test therefore shares one chain and empties the recorders before it runs. Tests
 * then read the recorders to see which routes got through, and with which params, including routes
 * sent by ShortcutRouteActivity.
 */
package app.route

import android.content.Context
import android.content.Intent
import com.zenbefen.android.lib_architecture.base.ShortcutRouteActivity
import com.zenbefen.android.lib_base.base.BaseApplication
import navigation.SchemeNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * SchemeNavigator set up in UtilsInitializer's order with the interceptors in the build so far; a
 * recorder stands last, where DefaultRouteInterceptor goes, to see which routes get that far.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SchemeNavigatorTest {

    /**
     * Logs each route with its params in call order and answers with the given predicate. A true
     * answer ends the route there, which is why a claimed command never reaches the last recorder.
     */
    class Recorder(private val takes: (String) -> Boolean) : RouteInterceptor {
        val seen = ArrayList<Pair<String, Map<String, Any?>?>>()
        override fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean {
            seen.add(route to params)
            return takes(route)
        }
    }

    companion object {
        val commands = Recorder { it == "closeDrawer" }
        val last = Recorder { true }
        /**
         * Lazy so that init and the interceptor registration run only on the first read, not again
         * for each test.
         */
        private val setUp by lazy {
            SchemeNavigator.init(RuntimeEnvironment.getApplication())
            SchemeNavigator.setDispatcher(0, commands)
            // The recorder goes last, so it sees only the routes that the two interceptors before
            // it let through.
            SchemeNavigator.addInterceptors(HooH5RouterInterceptor(), LocalRouterInterceptor(), last)
        }
    }

    @Before
    fun before() {
        setUp
        // The recorders outlive each test, so their logs are cleared here.
        commands.seen.clear()
        last.seen.clear()
    }

    @Test
    fun aCommandIsTakenByTheDispatcherBeforeAnyInterceptor() {
        assertTrue(SchemeNavigator.navigate("closeDrawer", RuntimeEnvironment.getApplication()))
        assertEquals(listOf("closeDrawer"), commands.seen.map { it.first })
        assertTrue(last.seen.isEmpty())
    }

    @Test
    fun anHmasPageRoutePassesHooH5AndTheNativeInterceptorWithItsParams() {
        val params = mapOf("pageTransition" to "none")
        assertTrue(SchemeNavigator.tryNavigate("hmas://news/NewsInfoStyle1?id=3", RuntimeEnvironment.getApplication(), params))
        // The params map must arrive at the end unchanged, paired with the full link, query
        // included.
        assertEquals(listOf("hmas://news/NewsInfoStyle1?id=3" to params), last.seen)
    }

    @Test
    fun aLauncherShortcutOpensItsLinkAndFinishes() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ShortcutRouteActivity::class.java)
            .putExtra("isShortcut", true).putExtra("outlink", "hmas://news/NewsInfoStyle1?id=9")
        val activity = Robolectric.buildActivity(ShortcutRouteActivity::class.java, intent).create().get()
        assertEquals(listOf("hmas://news/NewsInfoStyle1?id=9"), last.seen.map { it.first })
        // The activity routes the outlink during create and then finishes itself.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aShortcutIntentWithoutTheFlagOpensNothing() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ShortcutRouteActivity::class.java)
            .putExtra("outlink", "hmas://news/NewsInfoStyle1?id=9")
        Robolectric.buildActivity(ShortcutRouteActivity::class.java, intent).create()
        // Without isShortcut, no route carrying the outlink's id=9 may reach the end of the chain.
        assertFalse(last.seen.any { it.first.contains("id=9") })
    }
}
