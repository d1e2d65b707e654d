/*
 * Exercises CommonMethods and SystemUtil against the app's bundled config, which setUp loads
 * before each test. Tests write into PreferenceStore or ConfigCenter.configMap and then read back
 * what CommonMethods derives: language signs, user info with its token, page names, and config
 * values by key path. Other tests drive handlers directly with hand-built input, such as the video
 * result callback, the version-update handler and the cached location. The last test reads the
 * window for the status bar style and grayscale.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.location.Location
import android.view.View
import app.system.JsonUtils
import app.system.StatusBarStyle
import app.system.SystemUtil
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.VersionResult
import com.zenbefen.android.lib_architecture.model.VersionUpdateBean
import com.zenbefen.android.lib_architecture.startup.ConfigCenterInitializer
import com.zenbefen.android.lib_base.base.BaseApplication
import com.zenbefen.android.lib_repository.startup.RepositoryInitializer
import kotlinx.coroutines.runBlocking
import location.LocationManager
import location.LocationProvider
import location.LocationProviderHolder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import storage.PreferenceStore

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CommonMethodsTest {

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The bundled config, as the app's start loads it.
        RepositoryInitializer().create(app)
        // The config loads after the repository initializer has run.
        ConfigCenterInitializer().create(app)
    }

    @Test
    fun theLanguageSignIsTheCommonSignOfTheSavedLanguageElseOfTheConfigsDefault() {
        // Nothing saved: the config's default language (zh_CN).
        assertEquals("zh-Hans", CommonMethods.getCurrentLanguageSign())

        PreferenceStore.putString("flutter.hmas_savedCurrentLanguage", "zh_CN")
        // The saved value is read back exactly as stored.
        assertEquals("zh_CN", CommonMethods.getSavedLanguage())
        // A saved zh_CN maps to the same sign as the config default.
        assertEquals("zh-Hans", CommonMethods.getCurrentLanguageSign())

        // A language the config does not list has no sign.
        PreferenceStore.putString("flutter.hmas_savedCurrentLanguage", "fr")
        assertEquals("", CommonMethods.getCurrentLanguageSign())
    }

    @Test
    fun userInfoCarriesTheTokenUnderBothKeysAndNoUserInfoStaysEmpty() {
        // With no saved user info the answer is the empty string, not an empty object.
        assertEquals("", CommonMethods.getUserInfoJson())

        CommonMethods.saveUserInfo("""{"name":"li"}""")
        // The token is saved apart from the user info, yet the JSON read back carries it under
        // both Member-User-Authorization and userTokenKey.
        PreferenceStore.putString("flutter.hmas_token", "t-1")
        val json = JSONObject(CommonMethods.getUserInfoJson())
        assertEquals("li", json.getString("name"))
        assertEquals("t-1", json.getString("Member-User-Authorization"))
        assertEquals("t-1", json.getString("userTokenKey"))
    }

    @Test
    fun thePageNameComesFromTheSignsConfig() {
        // "home" as the bundled config gives it.
        ConfigCenter.configMap["bare"] = """{"title":"x"}"""
        assertEquals("f_home", CommonMethods.getPageName("home"))
        assertEquals("", CommonMethods.getPageName("bare"))
        assertEquals("", CommonMethods.getPageName("absent"))
    }

    @Test
    fun twoChosenVideosAnswerOnceWithBoth() {
        val videos = arrayListOf<com.luck.picture.lib.entity.LocalMedia?>(com.luck.picture.lib.entity.LocalMedia().apply { size = 3 }, com.luck.picture.lib.entity.LocalMedia().apply { size = 5 })
        // suspendCoroutine turns the callback's answer into the test's value; a second resume
        // would throw, so the test also checks that the callback answers only once.
        val json = runBlocking { kotlin.coroutines.suspendCoroutine<String> { CommonMethods.Companion.VideoResultCallback(it).onResult(videos) } }
        // Index 1 is the second video, and its size comes back as the string 5.
        assertEquals("5", org.json.JSONArray(json).getJSONObject(1).getString("size"))
    }

    @Test
    fun appConfigWalksTheKeyPathOfTheSignsConfig() {
        val args = com.alibaba.fastjson.JSONObject()
        // Slashes in keyPath step into nested objects of the config.
        args["keyPath"] = "multilingual/defaultLanguageSign"
        assertEquals("zh_CN", JSONObject(CommonMethods.getAppConfig(args)).getString("result"))
        args["keyPath"] = "multilingual/missing"
        // A missing key gives a JSON null result, not an error.
        assertTrue(JSONObject(CommonMethods.getAppConfig(args)).isNull("result"))
        // Without a keyPath the answer is an empty result.
        assertTrue(JSONObject(CommonMethods.getAppConfig(com.alibaba.fastjson.JSONObject())).isNull("result"))
    }

    @Test
    fun resetFontScaleSetsTheScaleBackToOne() {
        val res = app.resources
        res.configuration.fontScale = 1.3f
        // updateConfiguration applies the raised scale so there is something to reset.
        res.updateConfiguration(res.configuration, res.displayMetrics)

        CommonMethods.resetFontScale(res)

        assertEquals(1.0f, res.configuration.fontScale)
    }

    @Test
    fun theUpdateDialogOpensOnlyForAValidAnswerOfferingAnUpdate() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Boolean>()
        // Only the code and the isUpdate flag vary; the handler reports through the lambda whether
        // it opened the dialog.
        fun answer(code: Int?, isUpdate: String?) = CommonMethods.Companion.VersionUpdateHandler(activity) { results.add(it) }
            .invoke(VersionUpdateBean(code, null, VersionResult(isUpdate, "http://127.0.0.1:8787/app.apk", "2", "soft", "2.0", "new")))

        answer(200, "0")
        answer(500, "1")
        answer(null, "1")
        // A "0" flag, a 500 code and a missing code must each leave no dialog at all.
        assertNull(ShadowDialog.getLatestDialog())

        answer(200, "1")
        // The lambda runs for every answer, and it gets true only for code 200 with flag "1".
        assertEquals(listOf(false, false, false, true), results)
        assertTrue((ShadowDialog.getLatestDialog() as Dialog).isShowing)
    }

    @Test
    fun theCachedLocationComesFromTheRegisteredProvider() {
        // No provider registered: an empty object.
        LocationProviderHolder::class.java.getDeclaredField("provider").apply { isAccessible = true }.set(LocationProviderHolder, null)
        assertEquals("{}", runBlocking { CommonMethods.getCachedLocation() })

        LocationProviderHolder.registerLocationProvider(LocationProvider)
        // The device's GPS fix, as an emulator's geo fix gives it.
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(
            Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 30.5; longitude = 114.3; accuracy = 20f })
        val json = JSONObject(runBlocking { CommonMethods.getCachedLocation() })
        assertEquals(30.5, json.getDouble("latitude"), 0.0)
        assertEquals(114.3, json.getDouble("longitude"), 0.0)
        // latitudeError carries the fix's accuracy of 20 metres.
        assertEquals(20.0, json.getDouble("latitudeError"), 0.0)
        assertEquals(61, json.getInt("type"))
        // The fix is kept as the last known location; no address is looked up.
        assertNull(LocationManager.getLocationInfo()!!.getAddress()!!.getDistrictName())
    }

    @Test
    fun statusBarStyleAndGrayscaleFollowTheWindow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val decor = activity.window.decorView
        // A light status bar flag must read as the WHITE style.
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        assertEquals(StatusBarStyle.WHITE.code, SystemUtil.getStatusBarStyle(activity))
        SystemUtil.setGlobalGrayscale(true)
        // Grayscale is applied as a hardware layer on the decor view and removed by setting the
        // layer type back to none.
        assertEquals(View.LAYER_TYPE_HARDWARE, decor.layerType)
        SystemUtil.setGlobalGrayscale(false)
        assertEquals(View.LAYER_TYPE_NONE, decor.layerType)
    }
}
