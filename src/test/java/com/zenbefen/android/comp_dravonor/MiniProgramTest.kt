/*
 * Runs mini-program flows end to end against a StubServer, with InitializationProvider set up
 * before each test so the app's startup initializers run. A link goes through SchemeNavigator
 * after privacy consent. The welcome screen is built from the started intent, and the test waits
 * until DCUniMPActivity starts with the program's appid, page and query, or until the welcome
 * screen closes with a message. Other tests reach HmasModuleImpl through WXSDKEngine and through
 * HooService's binder, check the reply to a permission prompt, and check that HttpClient
 * URL-encodes GET parameters.
 */
package com.zenbefen.android.comp_dravonor

import a1.SpUtil
import android.content.Intent
import android.content.pm.PackageManager
import com.taobao.weex.bridge.JSCallback
import android.os.Looper
import androidx.startup.InitializationProvider
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.framework.HooAidlCallback
import com.zenbefen.android.lib_architecture.framework.HooAidlInterface
import com.zenbefen.android.lib_architecture.framework.HooService
import com.zenbefen.hoosdk.framework.DravoNorWelcomeActivity
import com.zenbefen.hoosdk.framework.HooSDK
import com.zenbefen.hoonet.framework.HttpClient
import com.zenbefen.hoonet.framework.NetworkCallback
import app.datasource.Mapper
import io.dcloud.feature.unimp.DCUniMPActivity
import lifecycle.AppLifecycleHelper
import navigation.SchemeNavigator
import org.json.JSONObject
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.annotation.JSMethod
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StubServer
import testing.idleUntil
import v0.PathConstants
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Mini programs: DravoNorInitializer from StartUpService, a mini-program link through HooSDK (its package from the stub server's Hoo part), HooService's expand methods. */
@RunWith(RobolectricTestRunner::class)
class MiniProgramTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test has its own server.
     */
    private lateinit var stubServer: StubServer

    @Before
    fun setUp() {
        stubServer = StubServer().start()
        // Runs the app's androidx.startup initializers as launch would, before anything is routed.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zenbefen.android.yancwireless.androidx-startup")
    }

    @After
    fun tearDown() {
        stubServer.stop()
    }

    /** Agrees to the privacy policy (HooSDK starts and asks the Hoo server for its config), opens [link], and returns the welcome screen it shows. */
    private fun openThroughWelcome(link: String): DravoNorWelcomeActivity {
        val app = RuntimeEnvironment.getApplication()
        AppLifecycleHelper.markPrivacyAccepted()
        assertTrue(SchemeNavigator.navigate(link, app))
        // The welcome screen must be the next activity started, and it is then built from that
        // same intent so it sees the link.
        val welcome = shadowOf(app).nextStartedActivity
        assertEquals(DravoNorWelcomeActivity::class.java.name, welcome.component!!.className)
        return Robolectric.buildActivity(DravoNorWelcomeActivity::class.java, welcome).setup().get()
    }

    @Test
    fun aLinkToAMiniProgramTheServerHoldsDownloadsItsPackageAndOpensIt() {
        val app = RuntimeEnvironment.getApplication()
        val welcome = openThroughWelcome("dravonor://demo01/pages/index?x=1")
        // Waits until the package is fetched and an activity start is queued.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(DCUniMPActivity::class.java.name, opened.component!!.className)
        // The appid is the link's host with the __UNI__ prefix, the path becomes redirectPath, and
        // the query becomes extraData as a JSON object with string values, so x=1 gives {"x":"1"}.
        assertEquals("__UNI__demo01", opened.getStringExtra("appid"))
        assertEquals("pages/index", opened.getStringExtra("redirectPath"))
        assertEquals("""{"x":"1"}""", opened.getStringExtra("extraData"))
        // The fetched version is kept under wgt_version_ plus the link's host.
        assertEquals("1.0.0", SpUtil.getInstance().getString("wgt_version_demo01", ""))
        idleUntil { welcome.isFinishing }
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun aMiniProgramTheServerDoesNotKnowClosesTheWelcomeScreenWithAMessage() {
        val welcome = openThroughWelcome("dravonor://nosuch/pages/index")
        idleUntil { welcome.isFinishing }
        assertTrue(welcome.isFinishing)
        // The toast names the unknown id, nosuch.
        assertEquals("未找到小程序 nosuch", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSecondOpenRunsFromTheCacheWithoutADownload() {
        val app = RuntimeEnvironment.getApplication()
        openThroughWelcome("dravonor://demo01/pages/index")
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        // Drops the first open's start so the next read sees only the second.
        shadowOf(app).clearNextStartedActivities()
        // With the server stopped, the second open can only succeed from what the first one
        // stored.
        stubServer.stop()
        assertTrue(SchemeNavigator.navigate("dravonor://demo01/pages/index?x=2", app))
        // One idle is enough here, since no download has to finish.
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(DCUniMPActivity::class.java.name, opened.component!!.className)
        // The new query reaches the program even when it runs from the cache.
        assertEquals("""{"x":"2"}""", opened.getStringExtra("extraData"))
    }

    @Test
    fun aMiniProgramsModuleCallReachesHmasModuleImplThroughWXSDKEngine() {
        AppLifecycleHelper.markPrivacyAccepted()
        // As the uni-app host does: the module class registered under its name, an instance for the page, the method marked @JSMethod.
        val module = WXSDKEngine.getModule("HmasModuleImpl")!!.getDeclaredConstructor().newInstance() as HmasModuleImpl
        module.mUniSDKInstance = WXSDKInstance(RuntimeEnvironment.getApplication())
        module.mWXSDKInstance = module.mUniSDKInstance
        // single also requires exactly one public getAppSystemInfo marked @JSMethod.
        val method = module.javaClass.methods.single { it.name == "getAppSystemInfo" && it.isAnnotationPresent(JSMethod::class.java) }
        val info = JSONObject(method.invoke(module) as String)
        // The appid reported must be the one in the main config's basic info.
        assertEquals(ConfigCenter.mainJson!!.basicInfo!!.appId, info.getString("appid"))
    }

    @Test
    fun bootRegistersDravoNorAndAMiniProgramLinkOpensThroughHooSDK() {
        val app = RuntimeEnvironment.getApplication()
        // The config names the app's Hoo key and secret; after consent DravoNorInitializer starts HooSDK with them.
        val main = JSONObject(ConfigCenter.configMap["main"]!!)
        // The main config is stored as JSON text, so it is parsed, given the HooSDK entry and
        // written back as a string before consent.
        main.put("thirdpartySDK", JSONObject().put("HooSDK", JSONObject().put("hoo_key", "key1").put("hoo_secret", "secret1")))
        ConfigCenter.configMap["main"] = main.toString()
        AppLifecycleHelper.markPrivacyAccepted()
        // HooSDK's appId comes from hoo_key.
        assertEquals("key1", HooSDK.getInstance().appId)

        // No wgt kept for "abc": the SDK's loading screen opens.
        val link = "dravonor://abc/pages/detail/index?id=5"
        assertTrue(SchemeNavigator.navigate(link, app))
        assertEquals(DravoNorWelcomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // With its wgt where the SDK keeps it, the package is released and the mini program opens at its page.
        val wgt = File(PathConstants.WGT_DIR_PREFIX + "__UNI__abc.wgt")
        wgt.parentFile!!.mkdirs()
        ZipOutputStream(FileOutputStream(wgt)).use {
            it.putNextEntry(ZipEntry("manifest.json"))
            it.write("""{"id":"__UNI__abc"}""".toByteArray())
        }
        // The stored wgt path is kept under file_save_ plus the link's host.
        SpUtil.getInstance().putString("file_save_abc", wgt.path)
        assertTrue(SchemeNavigator.navigate(link, app))
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(DCUniMPActivity::class.java.name, opened.component!!.className)
        assertEquals("__UNI__abc", opened.getStringExtra("appid"))
        assertEquals("pages/detail/index", opened.getStringExtra("redirectPath"))
        // The id=5 query arrives as {"id":"5"}, with the value as a string.
        assertEquals("""{"id":"5"}""", opened.getStringExtra("extraData"))
    }

    @Test
    fun aPermissionPromptWithOneDenialIsAnsweredRefused() {
        val module = HmasModuleImpl()
        val replies = mutableListOf<Any?>()
        // The private callback is set by reflection, standing in for the one a permission request
        // would have stored.
        HmasModuleImpl::class.java.getDeclaredField("permissionCallBack").apply { isAccessible = true }.set(module, object : JSCallback {
            override fun invoke(data: Any?) { replies.add(data) }
            override fun invokeAndKeepAlive(data: Any?) {}
        })
        // Request code 1, with one of the two permissions denied; one denial is enough for the
        // reply "0".
        module.onRequestPermissionsResult(1, arrayOf("a", "b"), intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf("0"), replies)
    }

    @Test
    fun hooServiceAnswersGetAppSystemInfoThroughTheCallback() {
        val binder = Robolectric.buildService(HooService::class.java).create().get()
            .onBind(Intent("com.android.hoge.action.HooService"))
        val replies = mutableListOf<String?>()
        // The binder is wrapped as the AIDL interface, as a client would do, and the answer
        // arrives through the callback stub.
        HooAidlInterface.Stub.asInterface(binder).callHooExpandMethod("getAppSystemInfo", "{}", object : HooAidlCallback.Stub() {
            override fun callback(result: String?) {
                replies.add(result)
            }
        })
        // single requires exactly one callback, delivered by the time the call returns.
        val info = JSONObject(replies.single()!!)
        assertEquals(ConfigCenter.mainJson!!.basicInfo!!.appId, info.getString("appid"))
        // program_type is Android.
        assertEquals("Android", info.getString("program_type"))
    }

    @Test
    fun aGetRequestsParametersAreUrlEncoded() {
        var query: String? = null
        // Port 0 lets the system pick a free port, which the client reads back from
        // server.address.
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        // rawQuery keeps the percent escapes exactly as sent, so the encoding can be compared.
        server.createContext("/q") { ex -> query = ex.requestURI.rawQuery; ex.sendResponseHeaders(200, -1); ex.close() }
        server.start()
        HttpClient.Builder().setBaseUrl("http://127.0.0.1:${server.address.port}/").build().get("q", mapOf("name" to "a b&c=中"), object : NetworkCallback<String> {
            override fun getMapper() = Mapper<String, String> { it }
            override fun onFailure(r: String?) {}
            override fun onSuccess(r: String?) {}
        })
        server.stop(0)
        // The space becomes %20 rather than +, & and = are escaped, and the non-ASCII character
        // becomes its UTF-8 bytes, percent-escaped.
        assertEquals("name=a%20b%26c%3D%E4%B8%AD", query)
    }
}
