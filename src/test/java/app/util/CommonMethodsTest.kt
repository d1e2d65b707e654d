package app.util

import android.app.Activity
import android.app.Dialog
import app.system.JsonUtils
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.MainJsonModel
import com.zenbefen.android.lib_architecture.model.VersionResult
import com.zenbefen.android.lib_architecture.model.VersionUpdateBean
import com.zenbefen.android.lib_base.base.BaseApplication
import kotlinx.coroutines.runBlocking
import location.LocationManager
import location.LocationProvider
import location.LocationProviderHolder
import org.json.JSONObject
import org.junit.After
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import storage.PreferenceStore

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CommonMethodsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        config.ConfigManager.getInstance().init(app)
        ConfigCenter.mainJson = JsonUtils.fromJson(
            """{"tabbar":{"sign":"default","items":[]},"multilingual":{"defaultLanguageSign":"zh_CN","followSystem":"0",
               "languageList":[{"name":"中文","sign":"zh_CN","id":1,"commonSign":"zh-Hans"},{"name":"English","sign":"en","id":2,"commonSign":"en-US"}]}}""",
            MainJsonModel::class.java
        )
    }

    @After
    fun tearDown() {
        ConfigCenter.mainJson = null
        ConfigCenter.configMap.clear()
        LocationClient.location = null
    }

    @Test
    fun theLanguageSignIsTheCommonSignOfTheSavedLanguageElseOfTheConfigsDefault() {
        // Nothing saved: the config's default language.
        assertEquals("zh-Hans", CommonMethods.getCurrentLanguageSign())

        PreferenceStore.putString("flutter.hmas_savedCurrentLanguage", "en")
        assertEquals("en", CommonMethods.getSavedLanguage())
        assertEquals("en-US", CommonMethods.getCurrentLanguageSign())

        // A language the config does not list has no sign.
        PreferenceStore.putString("flutter.hmas_savedCurrentLanguage", "fr")
        assertEquals("", CommonMethods.getCurrentLanguageSign())
    }

    @Test
    fun userInfoCarriesTheTokenUnderBothKeysAndNoUserInfoStaysEmpty() {
        assertEquals("", CommonMethods.getUserInfoJson())

        CommonMethods.saveUserInfo("""{"name":"li"}""")
        PreferenceStore.putString("flutter.hmas_token", "t-1")
        val json = JSONObject(CommonMethods.getUserInfoJson())
        assertEquals("li", json.getString("name"))
        assertEquals("t-1", json.getString("Member-User-Authorization"))
        assertEquals("t-1", json.getString("userTokenKey"))
    }

    @Test
    fun thePageNameComesFromTheSignsConfig() {
        ConfigCenter.configMap["home"] = """{"pageName":"f_home"}"""
        ConfigCenter.configMap["bare"] = """{"title":"x"}"""
        assertEquals("f_home", CommonMethods.getPageName("home"))
        assertEquals("", CommonMethods.getPageName("bare"))
        assertEquals("", CommonMethods.getPageName("absent"))
    }

    @Test
    fun appConfigWalksTheKeyPathOfTheSignsConfig() {
        ConfigCenter.configMap["main"] = """{"a":{"b":5,"c":{"d":"x"}}}"""
        val args = com.alibaba.fastjson.JSONObject()
        args["keyPath"] = "a/c/d"
        assertEquals("x", JSONObject(CommonMethods.getAppConfig(args)).getString("result"))
        args["keyPath"] = "a/missing"
        assertTrue(JSONObject(CommonMethods.getAppConfig(args)).isNull("result"))
        // Without a keyPath the answer is an empty result.
        assertTrue(JSONObject(CommonMethods.getAppConfig(com.alibaba.fastjson.JSONObject())).isNull("result"))
    }

    @Test
    fun resetFontScaleSetsTheScaleBackToOne() {
        val res = app.resources
        res.configuration.fontScale = 1.3f
        res.updateConfiguration(res.configuration, res.displayMetrics)

        CommonMethods.resetFontScale(res)

        assertEquals(1.0f, res.configuration.fontScale)
    }

    @Test
    fun theUpdateDialogOpensOnlyForAValidAnswerOfferingAnUpdate() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Boolean>()
        fun answer(code: Int?, isUpdate: String?) = CommonMethods.Companion.VersionUpdateHandler(activity) { results.add(it) }
            .invoke(VersionUpdateBean(code, null, VersionResult(isUpdate, "http://127.0.0.1:8787/app.apk", "2", "soft", "2.0", "new")))

        answer(200, "0")
        answer(500, "1")
        answer(null, "1")
        assertNull(ShadowDialog.getLatestDialog())

        answer(200, "1")
        assertEquals(listOf(false, false, false, true), results)
        assertTrue((ShadowDialog.getLatestDialog() as Dialog).isShowing)
    }

    @Test
    fun theCachedLocationComesFromTheRegisteredProvider() {
        // No provider registered: an empty object.
        LocationProviderHolder::class.java.getDeclaredField("provider").apply { isAccessible = true }.set(LocationProviderHolder, null)
        assertEquals("{}", runBlocking { CommonMethods.getCachedLocation() })

        LocationProviderHolder.registerLocationProvider(LocationProvider)
        LocationClient.location = BDLocation().apply {
            latitude = 30.5; longitude = 114.3; radius = 20f; locType = BDLocation.TypeGpsLocation
            province = "湖北省"; district = "洪山区"
        }
        val json = JSONObject(runBlocking { CommonMethods.getCachedLocation() })
        assertEquals(30.5, json.getDouble("latitude"), 0.0)
        assertEquals(114.3, json.getDouble("longitude"), 0.0)
        assertEquals(20.0, json.getDouble("latitudeError"), 0.0)
        assertEquals(61, json.getInt("type"))
        // The fix is kept as the last known address.
        assertEquals("洪山区", LocationManager.getLocationInfo()?.getAddress()?.getDistrictName())
    }
}
