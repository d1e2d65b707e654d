/*
 * Runs the config center against a local StubServer and checks that a second start loads what the
 * first one downloaded. The server starts before each test and stops after it. The test runs the
 * initializers and reads the bundled values, then fires the update, home-ad and launch-ad
 * requests. It polls until their results are stored, and after that reruns the config initializer
 * to read the newer config, theme and news versions.
 */
package com.zenbefen.android.lib_architecture.framework

import android.os.Looper
import app.datasource.HeaderManager
import app.util.AppUtils
import com.zenbefen.android.lib_architecture.startup.ConfigCenterInitializer
import com.zenbefen.android.lib_base.base.BaseApplication
import com.zenbefen.android.lib_repository.startup.RepositoryInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import request.Request
import server.StubServer
import java.io.File

/**
 * The config center against the stub server, the way the app calls it: the startup initializers,
 * then the splash's update, dynamic config and home ad requests and the launch-ad cache, then the
 * next start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ConfigUpdateTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // The bundled config names this port.
        server = StubServer(StubServer.DEFAULT_PORT).start()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun updateDownloadsLandAndTheNextStartReadsThem() {
        val app = RuntimeEnvironment.getApplication()
        RepositoryInitializer().create(app)
        ConfigCenterInitializer().create(app)
        // Before any update, the values come from the bundled config: version 1, two pages, not
        // under examination.
        assertEquals("1", ConfigCenter.mainJson?.basicInfo?.configVersion)
        assertEquals(listOf("f_home", "f_mine"), ConfigCenter.pageInfos.map { it.pageName })
        assertEquals(0, ConfigCenter.dynamicConfig?.isExamining)

        ConfigCenter.checkConfigUpdate()
        ConfigCenter.requestHomeAd()
        ConfigCenter.cacheLaunchAds()
        // The requests finish asynchronously, so the test polls until every stored path and the ad
        // content are non-empty and the home ad is set.
        waitUntil {
            listOf("current_config_path", "current_theme_path", "current_news_path", "SPLASH_AD_CONTENT")
                .all { ConfigCenter.readString(it).isNotEmpty() } && ConfigCenter.homeAd.value != null
        }
        // A separate wait, because a launch ad is valid only once its image is cached, which can
        // finish after SPLASH_AD_CONTENT is stored.
        waitUntil { ConfigCenter.getValidLaunches().isNotEmpty() }
        assertEquals(listOf(11), ConfigCenter.getValidLaunches().map { it.id })
        assertTrue(File(app.filesDir, "news/detail.html").isFile)
        val configPath = ConfigCenter.readString("current_config_path")
        assertTrue(configPath.startsWith(File(app.filesDir, "RemoteConfigs").path))

        // Next start: the privacy step has stored the version code, so nothing is cleared.
        HeaderManager.write(Request("version_code", storeValue = AppUtils.getVersionCode(app)))
        // A second create plays the next start, so it must load the downloaded files from the
        // stored paths; version 2 here replaces the bundled 1.
        ConfigCenterInitializer().create(app)
        assertEquals(configPath, ConfigCenter.currentConfigPath)
        assertEquals("2", ConfigCenter.mainJson?.basicInfo?.configVersion)
        assertEquals("News", ConfigCenter.mainJson?.tabbar?.items?.first()?.name)
        assertEquals("2", ConfigCenter.newsVersion)
        assertEquals("GRAY", ConfigCenter.theme?.type)
        assertEquals(1, ConfigCenter.validRange?.global)
        assertEquals("3", ConfigCenter.buildRequestHeaders()["X-APP-THEME-VERSION"])
        assertNotNull(ConfigCenter.configMap["hmas_theme"])
    }

    /**
     * Checks the condition every 20 ms for up to 15 s and idles the main looper on each pass so
     * posted callbacks run; past the deadline check throws IllegalStateException("timed out").
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
