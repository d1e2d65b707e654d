/*
 * Opens HomeActivity through ARouter and checks its tab bar, its left drawer pager and its popup
 * and floating ads. It also checks the version-check dialog, back-to-quit, the gray theme and the
 * notification guide. Bump-style tab bars and HomeViewModel's drawer list are covered too. boot()
 * installs the manifest's providers and waits until ConfigCenter reports its main config ready, so
 * every test starts from the bundled config. open() records each controller so that close() can
 * destroy it and reset the theme and home ad. Tests that replace ConfigCenter.mainJson by
 * reflection put the saved value back in finally, and tests that need network start a StubServer
 * first.
 */
package home

import testing.installManifestProviders
import testing.idleUntil
import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import ui.dialog.AdvertisementDialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.AdvertisementBean
import com.zenbefen.android.lib_architecture.model.MainJsonModel
import com.zenbefen.android.lib_architecture.model.ThemeConfigModel
import com.zenbefen.android.lib_hogeview.view.HogeImageView
import ui.dialog.PermissionDialogFragment
import org.robolectric.util.ReflectionHelpers
import com.zenbefen.android.lib_hogeview.view.BottomTabView
import com.zenbefen.android.mod_home.activity.HomeActivity
import app.system.JsonUtils
import livedata.bus.EventBus
import navigation.SchemeNavigator
import app.util.LanguageUtils
import storage.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * HomeActivity as the app opens it: the app boots with its bundled config (tab bar "home" and
 * "mine", a left drawer), and /home/default is opened through ARouter as the splash does.
 */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun boot() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest's providers are installed first. idleUntil then runs the looper until the
        // config center's readiness value becomes true.
        installManifestProviders(app)
        idleUntil { ConfigCenter.mainConfigReady.value == true }
    }


    private val opened = mutableListOf<ActivityController<HomeActivity>>()
    /**
     * Stays null unless a test starts the server, and close stops only a server that was started.
     */
    private var stubServer: server.StubServer? = null

    /** The app's server, for the tests that talk to it. */
    private fun startServer() {
        // start returns the server itself, which is kept here so that close can stop it.
        stubServer = server.StubServer().start()
    }

    // The bus and the config center live for the whole run: a test's home screen goes away after it,
    // as only one is open in the app.
    @After
    fun close() {
        opened.forEach { it.pause().stop().destroy() }
        // close resets only the theme and the home ad. Tests that replace mainJson undo that in
        // their own finally blocks.
        ConfigCenter.theme = null
        ConfigCenter.homeAd.value = null
        stubServer?.stop()
    }

    private fun open(): ActivityController<HomeActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Navigating with the application as context only records the started intent. The test
        // takes that intent, checks that it targets HomeActivity, and builds the activity from it,
        // so the activity gets the extras ARouter put in.
        ARouter.getInstance().build("/home/default").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().also {
            opened += it
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun tabs(activity: HomeActivity) = tabs(activity.window.decorView)!!

    /**
     * Searches depth-first for the first BottomTabView that is shown. A bar that is hidden, or
     * that sits under a hidden or detached ancestor, is skipped.
     */
    private fun tabs(v: View): BottomTabView? = when (v) {
        is BottomTabView -> if (v.isShown) v else null
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { tabs(v.getChildAt(it)) }
        else -> null
    }

    /**
     * single fails unless exactly one HomeFragment is attached.
     */
    private fun homeFragment(activity: HomeActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    /**
     * Tab pages are hidden and shown rather than replaced, so the one page that is not hidden
     * belongs to the selected tab.
     */
    private fun shownPage(activity: HomeActivity) =
        homeFragment(activity).childFragmentManager.fragments.single { !it.isHidden } as FloatAdFragment

    @Test
    fun tabsAreBuiltFromTheConfigAndTheDrawerFromItsDrawerSection() {
        val activity = open().get()
        // The bundled config has two tabs, "home" and "mine", whose pages load f_home and f_mine.
        assertEquals(2, tabs(activity).childCount)
        assertEquals(0, tabs(activity).currentSelect)
        assertEquals("f_home", shownPage(activity).getUrl())
        // A left drawer puts the content page at position 1.
        assertEquals(2, activity.viewModel.drawerLiveData.value!!.itemCount)
        assertEquals(1, activity.binding.drawerPager.getCurrentItem())
    }

    @Test
    fun tabsSwitchByClickByEventAndByRoute() {
        val activity = open().get()
        tabs(activity).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, tabs(activity).currentSelect)
        assertEquals("f_mine", shownPage(activity).getUrl())

        // The index event carries a plain Int. The sign event below carries a map with a "sign"
        // key.
        EventBus.event("EventNavigationHomeTabByIndex", Int::class.java, null).value = 0
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, tabs(activity).currentSelect)
        assertEquals("f_home", shownPage(activity).getUrl())

        EventBus.event("EventNavigationHomeTabBySign", Map::class.java, null).value = mapOf("sign" to "mine")
        // idleFor also moves the clock forward by 100 ms, so work posted with a short delay runs
        // as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(1, tabs(activity).currentSelect)
    }

    @Test
    fun theOpenDrawerClosesOnTheCloseDrawerRoute() {
        val activity = open().get()
        // Page 0 of the drawer pager is the left drawer, and page 1 is the content.
        activity.binding.drawerPager.setCurrentItem(0, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.binding.drawerPager.getCurrentItem())
        SchemeNavigator.navigate("closeDrawer", activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.binding.drawerPager.getCurrentItem())
    }

    private fun adDialogs(activity: HomeActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<AdvertisementDialogFragment>()

    @Test
    fun thePopupAdShowsOnceAndItsClickOpensTheLink() {
        startServer()
        val activity = open().get()
        // The ad is set only after the screen has opened. Its popup link is the closeDrawer route.
        ConfigCenter.homeAd.value = JsonUtils.fromJson(
            """{"popup":{"url":"http://127.0.0.1:8787/files/launch1.png","link":"closeDrawer"}}""", AdvertisementBean::class.java)
        // The home screen looks at the ad 3 s after it opens (a timer in real time), then downloads
        // its image.
        idleUntil(10000) { adDialogs(activity).isNotEmpty() }
        // The condition never holds, so the looper keeps running for the whole second. A second
        // popup would have time to appear before the count is checked.
        idleUntil(1000) { false }
        assertEquals(1, adDialogs(activity).size)

        // The drawer is opened first, so that closing it through the ad's link shows up as a
        // change in the pager.
        activity.binding.drawerPager.setCurrentItem(0, false)
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking the image both dismisses the dialog and sends its link to the router.
        adDialogs(activity).single().requireView().findViewById<View>(com.zenbefen.android.lib_architecture.R.id.img).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(adDialogs(activity).isEmpty())
        // The link goes through the app's router: this one closes the open drawer.
        assertEquals(1, activity.binding.drawerPager.getCurrentItem())
    }

    @Test
    fun theVersionCheckShowsTheUpdateDialogFromTheServer() {
        startServer()
        open()
        // The check runs 6 s after the home screen opens; the stub server holds version code 2.
        idleUntil(15000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's texts are gathered from its whole view tree, and the text checked for comes
        // from the stub server.
        assertTrue(texts(dialog.window!!.decorView).any { it.contains("Faster news pages.") })
    }

    /**
     * Collects text depth-first from every TextView. Visibility is not checked, so hidden views
     * count too.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun backTwiceQuits() {
        val activity = open().get()

        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first press is consumed and shows the toast, but the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(com.zenbefen.android.lib_base.R.string.hmas_press_the_back_key_again_to_exit_the_program), ShadowToast.getTextOfLatestToast())
        // The process exit that follows 500 ms later is held back, so the run goes on.
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() }
        try {
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
            assertTrue(activity.isFinishing)
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    @Test
    fun theGrayThemeFromTheConfigGraysTheHomeScreen() {
        // Without a theme, the first screen's decor view has no layer.
        assertEquals(View.LAYER_TYPE_NONE, open().get().window.decorView.layerType)
        // The theme is set between the two opens, so only the second screen picks it up.
        ConfigCenter.theme = JsonUtils.fromJson("""{"type":"GRAY","validRange":{"global":0,"mainTab":1},
            "mainTab":{"tab":[{"normal":"","selected":""},{"normal":"","selected":""}]}}""", ThemeConfigModel::class.java)
        val decor = open().get().window.decorView
        assertEquals(View.LAYER_TYPE_HARDWARE, decor.layerType)
        // The layer's paint is read by reflection to show that a color matrix filter has been set
        // on it.
        assertTrue(ReflectionHelpers.getField<Paint>(decor, "mLayerPaint").colorFilter is ColorMatrixColorFilter)
    }

    private fun guides(activity: HomeActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<PermissionDialogFragment>()

    @Test
    fun withNotificationsOffTheGuideShowsAndItsButtonAsksForThem() {
        val app = RuntimeEnvironment.getApplication()
        // Notifications are turned off before the screen opens, so the guide is already due when
        // the checks run.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = open().get()
        idleUntil(3000) { guides(activity).isNotEmpty() }
        guides(activity).single().requireView().findViewById<View>(com.zenbefen.android.lib_architecture.R.id.hbt_goto_open).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(guides(activity).isEmpty())
        // The system's request for the notification permission, from the activity it opens.
        val intent = shadowOf(app).nextStartedActivity
        // The started activity is loaded by its class name and built, so that the permission it
        // requests can be read. POST_NOTIFICATIONS must be the only one.
        @Suppress("UNCHECKED_CAST")
        val ask = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(ask).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun theFloatingAdFromTheConfigShowsOnHomeAndItsClickOpensItsLink() {
        val activity = open().get()
        ConfigCenter.homeAd.value = JsonUtils.fromJson(
            """{"float":{"url":"http://127.0.0.1:8787/files/launch1.png","link":"closeDrawer"}}""", AdvertisementBean::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        val root = homeFragment(activity).binding.trailingLayout
        val ad = (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<HogeImageView>().single()
        activity.binding.drawerPager.setCurrentItem(0, false)
        shadowOf(Looper.getMainLooper()).idle()
        ad.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.binding.drawerPager.getCurrentItem())
    }

    @Test
    fun theMiddleBumpStyleRaisesTheMiddleTabInItsOwnBar() {
        // The current mainJson is saved so that finally can restore it.
        val main = ConfigCenter.mainJson
        // The config's tab bar in the middleBump style: a 14 dp bump, a bump image named.
        ReflectionHelpers.setStaticField(ConfigCenter::class.java, "mainJson", JsonUtils.fromJson(ConfigCenter.configMap["main"]!!
            .replace("\"bumpHeight\": 0", "\"bumpHeight\": 14").replace("\"normal\"", "\"middleBump\"")
            .replace("\"background\": null", "\"background\": {\"androidImage\": \"tab_bump\"}"), MainJsonModel::class.java))
        try {
            val activity = open().get()
            // The bump bar is taken from HomeFragment.bumpViews rather than from the activity's
            // view tree. There must be exactly one bar, and it must be shown.
            val bar = tabs(HomeFragment.bumpViews.single())!!
            // Child 1 is raised above the bar, so its translationY is negative.
            assertTrue(bar.getChildAt(1).translationY < 0)
            bar.getChildAt(1).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("f_mine", shownPage(activity).getUrl())
        } finally {
            ReflectionHelpers.setStaticField(ConfigCenter::class.java, "mainJson", main)
        }
    }

    @Test
    fun aDrawerWithoutItsVisibleFlagOrItsAnimationStillPostsTheDrawers() {
        val main = ConfigCenter.mainJson
        // A plain FragmentActivity serves as the context, because requestDrawerConfig is called
        // directly.
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        try {
            // A left-only or right-only drawer without the visible flag gives one page, and a left
            // drawer with visible "1" gives two. The drawer JSON doubles as the assertion message,
            // so a failure names the case.
            for ((drawer, pages) in listOf("""{"left":{"outlink":"drawer"}}""" to 1, """{"right":{"outlink":"drawer"}}""" to 1,
                    """{"left":{"outlink":"drawer","visible":"1"}}""" to 2)) {
                ReflectionHelpers.setStaticField(ConfigCenter::class.java, "mainJson", JsonUtils.fromJson(
                    org.json.JSONObject(ConfigCenter.configMap["main"]!!).put("drawer", org.json.JSONObject(drawer)).toString(), MainJsonModel::class.java))
                // Each case gets a fresh view model, so the counts do not carry over between
                // cases.
                val model = app.home.HomeViewModel()
                model.requestDrawerConfig(activity)
                assertEquals(drawer, pages, model.drawerLiveData.value!!.itemCount)
            }
        } finally {
            ReflectionHelpers.setStaticField(ConfigCenter::class.java, "mainJson", main)
        }
    }

    @Test
    fun aClearedHomeViewModelNoLongerFollowsTheLanguage() {
        val store = androidx.lifecycle.ViewModelStore()
        // The model is created through a ViewModelStore, so that clear() clears it as a real owner
        // would.
        val model = androidx.lifecycle.ViewModelProvider(store, androidx.lifecycle.ViewModelProvider.NewInstanceFactory())[app.home.HomeViewModel::class.java]
        val drawers = model.drawerLiveData
        store.clear()
        LanguageUtils.languageChanged.value = true
        LanguageUtils.languageChanged.value = false
        // The check is that drawerLiveData is still the same object after both language changes.
        assertTrue(drawers === model.drawerLiveData)
    }

    @Test
    fun aStyleReloadReplacesTheTabPages() {
        val activity = open().get()
        EventBus.booleanEvent("changeAppStyle").value = true
        shadowOf(Looper.getMainLooper()).idle()
        // The event is set back to false, so that false is the value left on the bus for later
        // tests.
        EventBus.booleanEvent("changeAppStyle").value = false
        // After the reload there are still exactly two tab pages.
        assertEquals(2, homeFragment(activity).childFragmentManager.fragments.size)
    }

    @Test
    fun aThemeTabIconInTheSavedLanguageIsUsed() {
        // A theme folder is laid out with image/n.png, a copy of tab_normal.png, and
        // image/n_zh_cn.png, a copy of splash.png.
        val dir = java.nio.file.Files.createTempDirectory("theme.1")
        java.nio.file.Files.createDirectory(dir.resolve("image"))
        java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/server/data/theme/image/tab_normal.png"), dir.resolve("image/n.png"))
        java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/server/data/theme/image/splash.png"), dir.resolve("image/n_zh_cn.png"))
        ConfigCenter.theme = JsonUtils.fromJson("""{"mainTab":{"tab":[{"normal":"n.png","selected":"n.png"}]}}""", ThemeConfigModel::class.java)
        ConfigCenter.currentThemePath = dir.toString()
        // With zh_CN saved as the language, the adapter is expected to pick n_zh_cn.png over
        // n.png.
        PreferenceStore.putString("flutter.hmas_savedCurrentLanguage", "zh_CN")
        try {
            // The adapter is built directly from the tab bar config, and item 0's drawable is
            // fetched. current gives the drawable for the present state when the icon is a state
            // list.
            val icon = app.navigation.TabbarAdapter(ConfigCenter.mainJson!!.tabbar).getItemDrawable(0, RuntimeEnvironment.getApplication())
            // splash.png is 8 px wide, the plain tab_normal.png 48.
            assertEquals(8, icon.current.intrinsicWidth)
        } finally {
            // The theme path and the saved language are both put back, since both outlive the
            // test.
            ConfigCenter.currentThemePath = null
            PreferenceStore.putString("flutter.hmas_savedCurrentLanguage", "")
        }
    }

    @Test
    fun theBumpBarLeavesTheWindowWithTheHomeScreen() {
        val main = ConfigCenter.mainJson
        // The tab bar style "normal" is replaced with "selectBump".
        ReflectionHelpers.setStaticField(ConfigCenter::class.java, "mainJson", JsonUtils.fromJson(ConfigCenter.configMap["main"]!!
            .replace("\"normal\"", "\"selectBump\""), MainJsonModel::class.java))
        try {
            val home = open()
            val bar = HomeFragment.bumpViews.single()
            assertTrue(bar.parent != null)
            // destroy returns the same controller, so it is taken out of opened and close does not
            // destroy it a second time. Once the home screen is destroyed, the bump bar no longer
            // has a parent.
            opened.remove(home.pause().stop().destroy())
            assertTrue(bar.parent == null)
        } finally {
            ReflectionHelpers.setStaticField(ConfigCenter::class.java, "mainJson", main)
        }
    }
}
