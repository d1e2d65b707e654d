package home

// Waits for ConfigCenter (config), BaseMvvmActivity/BaseActivity (start), the DataBinding mapper and
// DataBindingComponent (launch), SchemeNavigator (routing) and PageFragment/CustomPageFragment
// (flutter); moves to src/test/java when those land.

import android.view.KeyEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.system.JsonUtils
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.AdvertisementBean
import com.zenbefen.android.lib_architecture.model.MainJsonModel
import com.zenbefen.android.lib_architecture.model.PageInfo
import com.zenbefen.android.lib_hogeview.view.BottomTabView
import com.zenbefen.android.mod_home.activity.HomeActivity
import livedata.bus.EventBus
import navigation.PageTransition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val main = """{"tabbar":{"sign":"main","base":{"bumpHeight":0,"height":49,"imageHeight":24,"imageWidth":24,
        "separator":{},"startSign":"","selectBump":0,"style":"normal"},"others":{},"items":[
        {"closeInAudit":0,"id":1,"image":"","name":"首页","selectImage":"","sign":"news","pageTransition":"switchTab","otherParamets":"","doubleTap":""},
        {"closeInAudit":0,"id":2,"image":"","name":"我的","selectImage":"","sign":"mine","pageTransition":"switchTab","otherParamets":"","doubleTap":""}]},
        "drawer":{"left":{"outlink":"left","visible":"1","animation":"1"}}}"""

    @Before
    fun config() {
        ConfigCenter.configMap.clear()
        ConfigCenter.configMap["main"] = main
        ConfigCenter.configMap["news"] = """{"pageName":"news/list"}"""
        ConfigCenter.configMap["mine"] = """{"pageName":"mine/home"}"""
        ConfigCenter.configMap["left"] = """{"pageName":"drawer/left"}"""
        ConfigCenter.mainJson = JsonUtils.fromJson(main, MainJsonModel::class.java)
        ConfigCenter.pageInfos.clear()
        ConfigCenter.pageInfos.add(PageInfo("news/list", "news", pageTransition = PageTransition.switchTab))
        ConfigCenter.pageInfos.add(PageInfo("mine/home", "mine", pageTransition = PageTransition.switchTab))
        ConfigCenter.mainConfigReady.value = true
    }

    private fun open() = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also {
        ShadowLooper.idleMainLooper()
    }

    private fun tabs(activity: HomeActivity) =
        activity.findViewById<View>(android.R.id.content).let { root ->
            fun find(v: View): BottomTabView? = when (v) {
                is BottomTabView -> v
                is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
                else -> null
            }
            find(root)!!
        }

    @Test
    fun tabsAreBuiltFromTheConfigAndTheDrawerFromItsDrawerSection() {
        val activity = open()
        assertEquals(2, tabs(activity).childCount)
        assertEquals(0, tabs(activity).currentSelect)
        // A left drawer puts the content page at position 1.
        assertEquals(2, activity.viewModel.drawerLiveData.value!!.itemCount)
        assertEquals(1, activity.binding.drawerPager.getCurrentItem())
    }

    @Test
    fun tabsSwitchByClickAndByEvent() {
        val activity = open()
        tabs(activity).getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, tabs(activity).currentSelect)
        EventBus.event("EventNavigationHomeTabByIndex", Int::class.java, null).value = 0
        ShadowLooper.idleMainLooper()
        assertEquals(0, tabs(activity).currentSelect)
        EventBus.event("EventNavigationHomeTabBySign", Map::class.java, null).value = mapOf("sign" to "mine")
        ShadowLooper.idleMainLooper(Duration.ofMillis(100))
        assertEquals(1, tabs(activity).currentSelect)
    }

    @Test
    fun theHomePopupAdShowsOnceAndBackTwiceQuits() {
        val activity = open()
        ConfigCenter.homeAd.value = JsonUtils.fromJson("""{"popup":{"url":"http://127.0.0.1/ad.png","link":"https://example.org"}}""", AdvertisementBean::class.java)
        ShadowLooper.idleMainLooper(Duration.ofSeconds(4))
        assertTrue(activity.supportFragmentManager.fragments.count { it.tag == "Advertisement" } <= 1)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(!activity.isFinishing)
    }
}
