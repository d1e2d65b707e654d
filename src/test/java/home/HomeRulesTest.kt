/*
 * Checks the home-screen building blocks under Robolectric. It covers the shared event-bus
 * channels and their sticky and non-sticky delivery, the orientation of base activities, dialog
 * restoration on recreation, the drawer pager's pages, the bottom tab bar's selection, clicks and
 * bumps, and the notification-permission check. The fakes Tabs and Drawers feed fixed values into
 * the real views, so each expected count or offset can be traced back to them. Most view tests get
 * their activity from activity(). The bus tests instead step an activity through its lifecycle, so
 * they control when an observer becomes active.
 */
package home

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.drawer.DrawerAdapter
import app.ui.BaseFragment
import com.zenbefen.android.lib_hogeview.view.BottomTabView
import com.zenbefen.android.lib_hogeview.view.HogeDrawerPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import permission.NotificationPermissionRequester
import tab.TabAdapter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {

    /**
     * Tab adapter with fixed sizes, whose style, tab count and start index come from each test.
     * getBumpHeight returns 14, which is why a raised tab is expected at a translationY of -14f.
     */
    private class Tabs(private val style: String, private val count: Int, private val start: Int) : TabAdapter<String>("tabs") {
        override fun getStyle() = style
        override fun getHeight() = 100
        override fun getImageWidth() = 40
        override fun getImageHeight() = 40
        override fun getItemCount() = count
        override fun getStartIndex() = start
        /**
         * Each position gets its own ColorDrawable, so every tab has a distinct image.
         */
        override fun getItemDrawable(position: Int, context: Context): Drawable = ColorDrawable(position)
        override fun getSelectedView(position: Int, context: Context): View = View(context)
        override fun getBumpHeight() = 14
    }

    /**
     * Drawer adapter whose start and end flags decide which side pages exist. Each side fragment
     * carries a "side" argument, so a test can tell which one createFragment returned. The content
     * page is always a Content.
     */
    private class Drawers(activity: FragmentActivity, val start: Boolean, val end: Boolean) : DrawerAdapter(activity) {
        override fun hasStartFragment() = start
        override fun hasEndFragment() = end
        override fun createStartFragment(): Fragment = Fragment().also { it.arguments = android.os.Bundle().apply { putString("side", "start") } }
        override fun createEndFragment(): Fragment = Fragment().also { it.arguments = android.os.Bundle().apply { putString("side", "end") } }
        override fun createContentFragment(): BaseFragment<*, *> = Content()
    }

    /**
     * Minimal BaseFragment used as the drawer's content page; the drawer test identifies that page
     * by this type alone.
     */
    class Content : BaseFragment<androidx.databinding.ViewDataBinding, androidx.lifecycle.ViewModel>() {
        override fun getViewModelClass() = androidx.lifecycle.ViewModel::class.java
        override fun getLayoutId() = 0
    }

    /**
     * Sets the activity up fully and passes it to AppContext.init before returning it, so views
     * built from it find AppContext initialised.
     */
    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .also { app.system.AppContext.init(it) }

    @Test
    fun eventBusNamesShareOneChannelPerKey() {
        // A key no other test uses: the bus lives for the whole run.
        val byIndex = fc.EventBus.event("HomeRulesTabByIndex", Int::class.java, 2)
        // The lookup above creates the channel with default 2. The other EventBus classes must
        // hand back that very object, whatever default they pass.
        assertSame(byIndex, bus.EventBus.get("HomeRulesTabByIndex", Int::class.java, null))
        assertSame(byIndex, event.EventBus.channel("HomeRulesTabByIndex", Int::class.java, 5))
        // The default applies only when the key is first created.
        assertEquals(2, byIndex.value)
        // tabbar_visible starts at 0, which is View.VISIBLE.
        assertEquals(View.VISIBLE, app.bus.EventBus.getEvent("tabbar_visible").value)
        // The int channel for tabbar_visible must be the same object whichever bus class looks it
        // up.
        assertSame(app.bus.EventBus.getEvent("tabbar_visible"), fc.EventBus.intEvent("tabbar_visible"))
    }

    @Test
    fun nonStickyEventIsNotReplayedToALaterObserver() {
        // Observers are declared in onCreate, before the owner starts.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        // false asks for a non-sticky event. "before" is set while no observer exists, so once the
        // owner is resumed the list must hold only "after".
        val live = eventbus.EventBus.observeEvent("home_rules_event", String::class.java, false)
        live.value = "before"
        val seen = mutableListOf<String?>()
        live.observe(controller.get(), Observer { seen.add(it) })
        controller.start().resume()
        live.value = "after"
        assertEquals(listOf("after"), seen)
    }

    @Test
    fun aSecondObserverOfANonStickyEventMissesTheEventBeforeIt() {
        // The activity is only created. The first observer is inactive when "before" is set and
        // receives it when start() makes the owner active. The second observer is added after that
        // value, so it skips it. Both then get "after", in the order they were added.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        val live = eventbus.EventBus.observeEvent("home_rules_second", String::class.java, false)
        val seen = mutableListOf<String?>()
        live.observe(controller.get(), Observer { seen.add("first:$it") })
        live.value = "before"
        live.observe(controller.get(), Observer { seen.add("second:$it") })
        controller.start().resume()
        live.value = "after"
        assertEquals(listOf("first:before", "first:after", "second:after"), seen)
    }

    @Test
    fun baseActivitiesOpenInPortrait() {
        // Only create() is run, so the portrait request must already be made by then.
        val activity = Robolectric.buildActivity(com.zenbefen.android.lib_base.base.BaseActivity::class.java).create().get()
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun shownDialogsComeBackWhenTheActivityIsRecreated() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val manager = controller.get().supportFragmentManager
        // ImageLoader is given default RequestOptions before the advertisement dialog is shown.
        app.system.ImageLoader.updateDefaultOptions(com.bumptech.glide.request.RequestOptions())
        ui.dialog.AdvertisementDialogFragment("").show(manager, "ad")
        ui.dialog.PermissionDialogFragment(app.permission.PermissionType.notification).show(manager, "guide")
        ui.dialog.TwoOptionDialogFragment("A", "B") {}.show(manager, "two")
        // Commits the three show transactions, so the dialogs are in the fragment manager when
        // recreate() rebuilds the activity. The new activity must restore them with their tags, in
        // the order they were shown.
        manager.executePendingTransactions()
        controller.recreate()
        assertEquals(listOf("ad", "guide", "two"), controller.get().supportFragmentManager.fragments.map { it.tag })
    }

    @Test
    fun drawerPagerOpensOnTheContentPageForEachSideSetup() {
        val activity = activity()
        val pager = HogeDrawerPager(activity)
        val both = Drawers(activity, start = true, end = true)
        pager.drawerAdapter = both
        // With both sides, the pager holds start, content and end pages and opens on the content
        // page at index 1.
        assertEquals(3, both.itemCount)
        assertEquals(1, pager.getCurrentItem())
        assertEquals("start", both.createFragment(0).arguments?.getString("side"))
        assertTrue(both.createFragment(1) is Content)
        assertEquals("end", both.createFragment(2).arguments?.getString("side"))

        // Without a start side, the content page moves to index 0. Swapping in this adapter moves
        // the current item from 1 to 0.
        val endOnly = Drawers(activity, start = false, end = true)
        pager.drawerAdapter = endOnly
        assertEquals(2, endOnly.itemCount)
        assertEquals(0, pager.getCurrentItem())
        assertTrue(endOnly.createFragment(0) is Content)
        assertEquals("end", endOnly.createFragment(1).arguments?.getString("side"))

        // With neither side, only the content page is left.
        assertEquals(1, Drawers(activity, start = false, end = false).itemCount)
    }

    @Test
    fun tabBarSelectsTheStartTabAndReportsClicksAndDoubleClicks() {
        val view = BottomTabView(activity())
        view.adapter = Tabs("normal", 3, 1)
        // The adapter builds one child per tab, and start index 1 is selected at once.
        assertEquals(3, view.childCount)
        assertEquals(1, view.currentSelect)
        assertTrue(view.getChildAt(1).isSelected)

        // Without a listener a click selects the tab itself.
        view.getChildAt(2).performClick()
        assertEquals(2, view.currentSelect)
        assertFalse(view.getChildAt(1).isSelected)

        val clicks = mutableListOf<Int>()
        val doubles = mutableListOf<Int>()
        // From here, clicks go to the listeners; the tests no longer check whether the selection
        // moves.
        view.onItemClick = object : BottomTabView.ItemClickListener {
            override fun onItemClick(position: Int) { clicks.add(position) }
        }
        view.onDoubleClick = object : BottomTabView.DoubleClickListener {
            override fun onDoubleClick(position: Int) { doubles.add(position) }
        }
        // Moves the clock a second ahead, so the first click on tab 0 is far more than 300 ms
        // after any earlier click. The second click, at the same instant, is a double click: it
        // reaches onDoubleClick and adds nothing to clicks.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.getChildAt(0).performClick()
        view.getChildAt(0).performClick()
        assertEquals(listOf(0), clicks)
        assertEquals(listOf(0), doubles)
        // A second click after 300 ms is a plain click again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(400))
        view.getChildAt(0).performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(400))
        view.getChildAt(0).performClick()
        // Two clicks 400 ms apart each count as single clicks, adding two more 0s to clicks.
        assertEquals(listOf(0, 0, 0), clicks)
    }

    @Test
    fun bumpStylesRaiseTheSelectedOrTheMiddleTab() {
        val select = BottomTabView(activity())
        // selectBump raises only the selected tab, by the bump height. Start index 0 is raised at
        // once; selecting 2 lowers tab 0 back to 0f and raises tab 2.
        select.adapter = Tabs("selectBump", 3, 0)
        assertEquals(-14f, select.getChildAt(0).translationY)
        select.setItemSelected(2)
        assertEquals(0f, select.getChildAt(0).translationY)
        assertEquals(-14f, select.getChildAt(2).translationY)

        val middle = BottomTabView(activity())
        // middleBump raises the middle tab, index 2 of 5, while tab 0 is selected and stays at 0f.
        middle.adapter = Tabs("middleBump", 5, 0)
        assertEquals(-14f, middle.getChildAt(2).translationY)
        assertEquals(0f, middle.getChildAt(0).translationY)
        // An out-of-range selection is ignored.
        middle.setItemSelected(9)
        // Index 9 is past the five tabs, so the selection stays at 0.
        assertEquals(0, middle.currentSelect)
    }

    @Test
    fun notificationPermissionIsCheckedAgainstTheGrantedSet() {
        val application = RuntimeEnvironment.getApplication()
        val permissions = NotificationPermissionRequester.notificationPermissions()
        assertEquals(listOf(android.Manifest.permission.POST_NOTIFICATIONS), permissions.toList())
        // The check must fail before the permission is granted to the application's shadow and
        // pass after it. Each NotificationPermissionRequester class named here is asked, and the
        // result follows that one granted set.
        assertFalse(access.NotificationPermissionRequester.hasPermissions(application, permissions))
        shadowOf(application).grantPermissions(*permissions)
        assertTrue(app.permission.NotificationPermissionRequester.hasPermissions(application, permissions))
    }
}
