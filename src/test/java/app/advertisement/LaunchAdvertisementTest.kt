/*
 * Runs LaunchAdvertisementManager as the only interceptor in LauncherCenter against cached ads and
 * counts how often the chain reports it has finished. Each test caches the ad images and the
 * SPLASH_AD_CONTENT JSON, starts the chain, and then steps the paused main looper 20 ms at a time.
 * Between steps, real time passes with sleeps, because the countdown runs in whole seconds.
 */
package app.advertisement

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.datasource.HeaderManager
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import launcher.LauncherCenter
import launcher.LauncherRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import request.Request
import java.io.File
import java.time.Duration

/**
 * Launch ads from the cache: the countdown (param.time) ends the ads, skip moves to the next ad or
 * ends them all (is_over_all), enter hands the link to the config center; each ends the chain once.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchAdvertisementTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: FragmentActivity
    private lateinit var container: FrameLayout
    /**
     * Counts each true value that LauncherCenter reports.
     */
    private var finished = 0

    @Before
    fun setUp() {
        HeaderManager.init(app)
        // LauncherCenter is an object, so its finished state survives between tests. Resetting it
        // to false stops the new observer from receiving a true left over from the previous test.
        LauncherCenter::class.java.getDeclaredField("finishedState").apply { isAccessible = true }
            .let { (it.get(LauncherCenter) as MutableLiveData<Boolean>).value = false }
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The chain shows the ad pager inside this container, which is where pager() looks it up.
        container = FrameLayout(activity)
        activity.setContentView(container)
    }

    private fun cacheAds(vararg ads: JSONObject) {
        ads.forEach {
            // Each image goes to the local file name ConfigCenter derives from the ad's url, so
            // the manager finds the ad already cached.
            val file = File(ConfigCenter.advertDirectory(), ConfigCenter.buildLocalFileName(it.getString("url")))
            file.outputStream().use { out ->
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        }
        // The ads go under "launch", as in {"launch":[{"id":1,...}]}.
        val content = JSONObject().put("launch", JSONArray(ads.toList())).toString()
        HeaderManager.write(Request("SPLASH_AD_CONTENT", storeValue = content))
    }

    /**
     * param.time is the countdown in seconds, given as a string; is_over_all "1" makes skip end
     * every ad.
     */
    private fun ad(id: Int, time: String, overAll: String = "0", link: String = "") = JSONObject()
        .put("id", id).put("url", "http://127.0.0.1/ad$id.png").put("mtype", "image").put("link", link)
        .put("param", JSONObject().put("time", time).put("is_over", "1").put("is_over_all", overAll))

    private fun startChain() {
        LauncherCenter.clear()
        LauncherCenter.addInterceptor(LaunchAdvertisementManager())
        // The observer is attached before process, so the end is counted even if it comes at once.
        LauncherCenter.observe(activity) { if (it == true) finished++ }
        LauncherCenter.process(LauncherRequest(container))
        idle()
    }

    /**
     * Runs the main-looper tasks that fall due within the next 20 ms.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Alternates real sleeps with looper steps until the condition holds or the timeout passes. It
     * does not fail on timeout; the asserts after it do.
     */
    private fun awaitUntil(timeout: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeout
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
    }

    private fun pager() = container.findViewById<ViewPager2>(R.id.viewPager)

    /**
     * ViewPager2's first child is its RecyclerView; if the page is not laid out yet, the !!
     * throws.
     */
    private fun page(position: Int): View =
        (pager().getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun noCachedAdGoesOnAtOnce() {
        // "{}" has no launch list, so the chain ends at once without showing an ad.
        HeaderManager.write(Request("SPLASH_AD_CONTENT", storeValue = "{}"))
        startChain()
        assertEquals(1, finished)
    }

    @Test
    fun aChainOfOnlyTheFinishingStepEndsEachTime() {
        // With no interceptor added, each process call ends the chain immediately, so two calls
        // count 2.
        LauncherCenter.clear()
        LauncherCenter.observe(activity) { if (it == true) finished++ }
        LauncherCenter.process(LauncherRequest(container))
        LauncherCenter.process(LauncherRequest(container))
        assertEquals(2, finished)
    }

    @Test
    fun countdownShowsSecondsAndEndsTheAds() {
        cacheAds(ad(1, "2"))
        startChain()
        val skip = page(0).findViewById<TextView>(R.id.skip)
        awaitUntil { skip.text.isNotEmpty() }
        // A time of "2" shows "跳过 2", then "跳过 1", and the chain ends only after the count runs
        // out.
        assertEquals("跳过 2", skip.text.toString())
        awaitUntil { skip.text.toString() == "跳过 1" }
        assertEquals(0, finished)
        awaitUntil { finished > 0 }
        assertEquals(1, finished)
    }

    @Test
    fun skipMovesToTheNextAdThenEnds() {
        cacheAds(ad(1, "5"), ad(2, "5"))
        startChain()
        // Both ads have is_over_all "0", so skip on the first ad only moves the pager on.
        page(0).findViewById<View>(R.id.skip).performClick()
        awaitUntil { pager().currentItem == 1 }
        assertEquals(1, pager().currentItem)
        assertEquals(0, finished)

        page(1).findViewById<View>(R.id.skip).performClick()
        awaitUntil { finished > 0 }
        assertEquals(1, finished)
    }

    @Test
    fun globalSkipEndsAllAdsOnce() {
        // The first ad's is_over_all "1" makes its skip end both ads together.
        cacheAds(ad(1, "1", overAll = "1"), ad(2, "1"))
        startChain()
        page(0).findViewById<View>(R.id.skip).performClick()
        idle()
        assertEquals(1, finished)
        // The countdown stops with the skip, so its tick cannot end the chain a second time.
        awaitUntil(2500) { finished > 1 }
        // The 2500 ms wait outlasts the one-second countdown, so a second end would have been
        // counted by now.
        assertEquals(1, finished)
    }

    @Test
    fun enterHandsTheLinkToTheConfigCenterAndEnds() {
        // A non-empty link makes the enter area visible.
        cacheAds(ad(1, "5", link = "https://127.0.0.1/promo"))
        startChain()
        val enter = page(0).findViewById<ViewGroup>(R.id.cl_enter)
        assertTrue(enter.visibility == View.VISIBLE)
        enter.getChildAt(0).performClick()
        idle()
        assertEquals("https://127.0.0.1/promo", ConfigCenter.launchAdLink)
        assertEquals(1, finished)
        // Once entered, the pager stops taking swipes.
        assertFalse(pager().isUserInputEnabled)
    }
}
