package com.zenbefen.android.comp_dravonor

import a1.SpUtil
import android.content.Intent
import android.os.Looper
import androidx.startup.InitializationProvider
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.framework.HooAidlCallback
import com.zenbefen.android.lib_architecture.framework.HooAidlInterface
import com.zenbefen.android.lib_architecture.framework.HooService
import com.zenbefen.hoosdk.framework.DravoNorWelcomeActivity
import com.zenbefen.hoosdk.framework.HooSDK
import io.dcloud.feature.unimp.DCUniMPActivity
import lifecycle.AppLifecycleHelper
import navigation.SchemeNavigator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import v0.PathConstants
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Mini programs: DravoNorInitializer from StartUpService, a mini-program link through HooSDK, HooService's expand methods. */
@RunWith(RobolectricTestRunner::class)
class MiniProgramTest {

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zenbefen.android.yancwireless.androidx-startup")
    }

    @Test
    fun bootRegistersDravoNorAndAMiniProgramLinkOpensThroughHooSDK() {
        val app = RuntimeEnvironment.getApplication()
        // The config names the app's Hoo key and secret; after consent DravoNorInitializer starts HooSDK with them.
        val main = JSONObject(ConfigCenter.configMap["main"]!!)
        main.put("thirdpartySDK", JSONObject().put("HooSDK", JSONObject().put("hoo_key", "key1").put("hoo_secret", "secret1")))
        ConfigCenter.configMap["main"] = main.toString()
        AppLifecycleHelper.markPrivacyAccepted()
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
        SpUtil.getInstance().putString("file_save_abc", wgt.path)
        assertTrue(SchemeNavigator.navigate(link, app))
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(DCUniMPActivity::class.java.name, opened.component!!.className)
        assertEquals("__UNI__abc", opened.getStringExtra("appid"))
        assertEquals("pages/detail/index", opened.getStringExtra("redirectPath"))
        assertEquals("""{"id":"5"}""", opened.getStringExtra("extraData"))
    }

    @Test
    fun hooServiceAnswersGetAppSystemInfoThroughTheCallback() {
        val binder = Robolectric.buildService(HooService::class.java).create().get()
            .onBind(Intent("com.android.hoge.action.HooService"))
        val replies = mutableListOf<String?>()
        HooAidlInterface.Stub.asInterface(binder).callHooExpandMethod("getAppSystemInfo", "{}", object : HooAidlCallback.Stub() {
            override fun callback(result: String?) {
                replies.add(result)
            }
        })
        val info = JSONObject(replies.single()!!)
        assertEquals(ConfigCenter.mainJson!!.basicInfo!!.appId, info.getString("appid"))
        assertEquals("Android", info.getString("program_type"))
    }
}
