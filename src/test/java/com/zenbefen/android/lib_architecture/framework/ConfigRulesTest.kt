/*
 * Checks several config-center rules under Robolectric: which stored launch ads count as valid,
 * how stored version codes compare with the app's, how request headers are built and signed, and
 * how BitmapUtils.unzip writes an archive. setUp opens HeaderManager on the test's application
 * first. Each test then stores values with save and reads the result back through ConfigCenter, so
 * the same store connects what a test writes to what the center reads.
 */
package com.zenbefen.android.lib_architecture.framework

import app.datasource.HeaderManager
import app.permission.PermissionType
import app.system.BitmapUtils
import app.util.AppUtils
import com.zenbefen.android.lib_architecture.startup.ConfigCenterInitializer
import com.zenbefen.android.lib_base.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import request.Request
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ConfigRulesTest {

    /**
     * A getter, not a stored field, so each use asks Robolectric for the application of the test
     * now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        HeaderManager.init(app)
    }

    /**
     * Writes through the same store ConfigCenter reads, as if the server or an earlier run had
     * saved the value.
     */
    private fun save(key: String, value: Any) = HeaderManager.write(Request(key, storeValue = value))

    @Test
    fun onlyLaunchAdsInTheirTimeWithACachedImageAreValid() {
        // Seconds, to match the launch times in the JSON; the windows sit a minute either side of
        // this value.
        val now = System.currentTimeMillis() / 1000
        // The server sends the times as strings of seconds.
        fun launch(id: Int, start: Any, end: Any) =
            """{"id":$id,"start_time":"$start","end_time":"$end","url":"http://127.0.0.1:8787/files/ad$id.png"}"""
        save("SPLASH_AD_CONTENT", """{"launch":[${launch(1, now - 60, now + 60)},${launch(2, now + 60, now + 120)},""" +
            """${launch(3, now - 120, now - 60)},${launch(4, "", now + 60)},${launch(5, now - 60, now + 60)}]}""")
        // Images cached for all but the last.
        (1..4).forEach { File(ConfigCenter.advertDirectory(), ConfigCenter.buildLocalFileName("http://127.0.0.1:8787/files/ad$it.png")).writeText("png") }

        // 2 starts later, 3 has ended, 5 has no image; an empty start time counts as started.
        assertEquals(listOf(1, 4), ConfigCenter.getValidLaunches().map { it.id })

        // A single launch object is read like a one-item list.
        save("SPLASH_AD_CONTENT", """{"launch":${launch(1, now - 60, now + 60)}}""")
        assertEquals(listOf(1), ConfigCenter.getValidLaunches().map { it.id })

        // An empty stored value gives an empty list, not an error.
        save("SPLASH_AD_CONTENT", "")
        assertTrue(ConfigCenter.getValidLaunches().isEmpty())
    }

    @Test
    fun versionChangesCompareTheStoredCodeWithTheApps() {
        // A String, so code + "9" below appends a character: a code of 12 becomes 129, which no
        // longer matches the app's and counts as changed.
        val code = AppUtils.getVersionCode(app)
        // With nothing stored yet, both the app version and the notification permission version
        // count as changed.
        assertTrue(ConfigCenter.isAppVersionChanged())
        assertTrue(ConfigCenter.isPermissionVersionChanged(PermissionType.notification))

        save("version_code", code)
        save("notification_version_code", code)
        assertFalse(ConfigCenter.isAppVersionChanged())
        assertFalse(ConfigCenter.isPermissionVersionChanged(PermissionType.notification))

        save("version_code", code + "9")
        save("notification_version_code", code + "9")
        assertTrue(ConfigCenter.isAppVersionChanged())
        assertTrue(ConfigCenter.isPermissionVersionChanged(PermissionType.notification))
    }

    @Test
    fun requestHeadersAreSignedWithTheAppsSecret() {
        ConfigCenterInitializer().create(app)
        val headers = ConfigCenter.buildRequestHeaders()
        // getValue throws if the header is absent, so a missing timestamp fails here, not in the
        // digest.
        val timestamp = headers.getValue("X-API-TIMESTAMP")
        // The expected signature is computed from the header's own timestamp, so the test holds
        // whenever it runs; %02x gives two lower-case hex digits per byte, e.g. byte 10 becomes
        // 0a.
        val expected = MessageDigest.getInstance("MD5").digest("yancwirelessyanc-stub-secret$timestamp".toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertEquals(expected, headers["X-API-SIGNATURE"])
        assertEquals("yancwireless", headers["X-APP-ID"])
        assertEquals("35", headers["X-COMPANY-ID"])
        assertEquals("hmas", headers["X-CHANNEL-ID"])
        assertEquals("zh-Hans", headers["X-LANGUAGE"])
        // Blank values are left out: no token, no device id while the version is new.
        assertNull(headers["Member-User-Authorization"])
        assertNull(headers["X-DEVICE-ID"])
        assertTrue(headers.values.none { it.isBlank() })
    }

    @Test
    fun unzipKeepsEntriesInsideTheTarget() {
        val zip = File(app.cacheDir, "t.zip")
        // Three entries; the last one's ../ name would resolve outside the target directory.
        ZipOutputStream(zip.outputStream()).use { out ->
            listOf("theme.json" to "{}", "image/splash.png" to "png", "../escaped.txt" to "x").forEach { (name, text) ->
                out.putNextEntry(ZipEntry(name))
                out.write(text.toByteArray())
                out.closeEntry()
            }
        }
        // A nested target, so an escaped entry would land in its parent, theme, where the last
        // assertion looks.
        val target = File(app.cacheDir, "theme/1")
        BitmapUtils.unzip(zip.path, target.path)
        assertEquals("{}", File(target, "theme.json").readText())
        assertEquals("png", File(target, "image/splash.png").readText())
        assertFalse(File(target.parentFile, "escaped.txt").exists())
    }

    @Test
    fun unzipMakesDirectoryEntriesAndReportsAMissingArchive() {
        val zip = File(app.cacheDir, "d.zip")
        // A directory entry, named with a trailing slash and holding no data, then a file inside
        // it.
        ZipOutputStream(zip.outputStream()).use { out ->
            out.putNextEntry(ZipEntry("image/")); out.closeEntry()
            out.putNextEntry(ZipEntry("image/a.png")); out.write("png".toByteArray()); out.closeEntry()
        }
        val target = File(app.cacheDir, "theme/2")
        assertTrue(BitmapUtils.unzip(zip.path, target.path))
        assertEquals("png", File(target, "image/a.png").readText())
        // A missing archive makes unzip return false rather than throw.
        assertFalse(BitmapUtils.unzip(File(app.cacheDir, "missing.zip").path, target.path))
    }

    @Test
    fun anApiUrlLeavesOutAMissingPart() {
        // Only one of the four parts is non-null, and the url is that part alone.
        assertEquals("http://h/", com.zenbefen.android.lib_architecture.model.ApiBean(null, "http://h/", null, null).url)
    }
}
