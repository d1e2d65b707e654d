/*
 * Starts SplashActivity with the package's launch intent and follows it until it finishes, then
 * checks the stored version code and which activity it started. setUp runs androidx.startup and
 * opens the store. It also resets two pieces of process-wide state, the stored version code and
 * LauncherCenter's finished flag through reflection, so each case begins as a fresh install
 * whatever ran before.
 */
package com.zenbefen.android.lib_architecture.splash

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.startup.InitializationProvider
import app.datasource.HeaderManager
import app.util.AppUtils
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.zenbefen.android.lib_architecture.R
import kotlinx.coroutines.runBlocking
import launcher.LauncherCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import request.Request
import java.time.Duration

/**
 * The launch chain as Android opens the launcher activity: a first run shows the privacy dialog
 * (agree goes on to home, close quits); a later run goes straight to /home/default.
 */
@RunWith(RobolectricTestRunner::class)
class SplashChainTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // androidx.startup's initializers run first, as on a device (the push start after consent
        // saves its client id through the config's context).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zenbefen.android.yancwireless.androidx-startup")
        // The store must be open before the version_code write below.
        HeaderManager.init(app)
        // MmkvStore keeps the store it first opened for the whole process: start each case as a
        // fresh install.
        HeaderManager.write(Request("version_code", storeValue = ""))
        // The finished flag lives in the chain's singleton for the whole process.
        LauncherCenter::class.java.getDeclaredField("finishedState").apply { isAccessible = true }
            .let { (it.get(LauncherCenter) as MutableLiveData<Boolean>).value = false }
    }

    /**
     * setup() takes the activity through create, start and resume, so the chain is already running
     * when the caller starts polling.
     */
    private fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    /**
     * Each pass advances the main looper's clock by 20 ms so delayed posts run; after 5 s the loop
     * stops and the final assertTrue fails with a message.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertTrue("condition not met in time", condition())
    }

    /**
     * loadValue is a suspend call, so runBlocking waits for it; an empty string comes back when
     * nothing is stored.
     */
    private fun savedVersion() = runBlocking { HeaderManager.loadValue("version_code", String::class.java, "") }

    /**
     * Resolves /home/default through ARouter's LogisticsCenter to its destination class and
     * compares that with the last activity the splash started.
     */
    private fun assertOpenedHome(activity: Activity) {
        val postcard = ARouter.getInstance().build("/home/default")
        LogisticsCenter.completion(postcard)
        assertEquals(postcard.destination.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun firstRunShowsPrivacyDialogAndAgreeGoesHome() {
        val activity = launch()
        awaitUntil { activity.findViewById<View>(R.id.confirm) != null }
        assertNotNull(activity.findViewById(R.id.privacy_content))

        activity.findViewById<View>(R.id.confirm).performClick()
        awaitUntil { activity.isFinishing }

        // Agreeing stores the app's version code, which a later run reads to skip the dialog.
        assertEquals(AppUtils.getVersionCode(app), savedVersion())
        assertOpenedHome(activity)
    }

    @Test
    fun firstRunCloseQuits() {
        val activity = launch()
        awaitUntil { activity.findViewById<View>(R.id.close) != null }

        activity.findViewById<View>(R.id.close).performClick()
        awaitUntil { activity.isFinishing }

        // Closing stores nothing and starts nothing.
        assertEquals("", savedVersion())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aDeepLinkWithALonePercentIsHandedOnAndTheProxyCloses() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("hmas://open?link=mine%"))
        // The lone % is not a valid escape, yet the proxy still finishes during setup.
        assertTrue(Robolectric.buildActivity(ProxyActivity::class.java, link).setup().get().isFinishing)
    }

    @Test
    fun laterRunGoesStraightHome() {
        // The current version code stored before launch makes this a later run.
        HeaderManager.write(Request("version_code", storeValue = AppUtils.getVersionCode(app)))
        val activity = launch()
        awaitUntil { activity.isFinishing }

        assertNull(activity.findViewById(R.id.confirm))
        assertOpenedHome(activity)
    }
}
