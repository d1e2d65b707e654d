/*
 * Tests the account platforms under Robolectric. It checks which platforms AccountManager holds
 * after the application starts. It checks WeChat sharing, both with no WeChat app present and with
 * answers delivered to WXEntryActivity. It also checks a QQ login that never completes.
 */
package account

import account.share.AccountManager
import android.app.Activity
import android.os.Looper
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.zenbefen.android.lib_architecture.model.AccountLoginRequest
import com.zenbefen.android.lib_architecture.model.ShareModel
import com.zenbefen.android.yancwireless.wxapi.WXEntryActivity
import livedata.bus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountPlatformsTest {

    /**
     * Stores the brand's params first and then inits every platform, so the brand is set up with
     * them.
     */
    private fun initWithConfig(brand: String, params: MutableMap<String, String>) {
        AccountManager.saveParams(brand, params)
        AccountManager.initAll(RuntimeEnvironment.getApplication())
    }

    @Test
    fun bootRegistersTheAccountPlatforms() {
        // Getting the application is the only step; the four platforms must already be registered
        // by its start.
        RuntimeEnvironment.getApplication()
        assertEquals(setOf("QQ", "WeChat", "weibo", "Geyan"), AccountManager.accounts.keys)
    }

    @Test
    fun weChatShareWithoutWeChatInstalledTellsTheUser() {
        // Robolectric has no WeChat app installed, so the share stops at the toast.
        initWithConfig("WeChat", mutableMapOf("appId" to "wx0123456789abcdef", "appSecret" to ""))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var result: Boolean? = null
        AccountManager.share(activity, ShareModel(brand = "WeChat", shareUrl = "https://example.org/news/1", title = "新闻", description = "摘要")) { result = it }
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
        // The share callback is not called when nothing was sent.
        assertEquals(null, result)
    }

    @Test
    fun weChatAnswersReachTheShareCallbackOnlyOnSuccess() {
        initWithConfig("WeChat", mutableMapOf("appId" to "wx0123456789abcdef", "appSecret" to ""))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Boolean>()
        AccountManager.share(activity, ShareModel(brand = "WeChat", shareUrl = "https://example.org/news/1")) { results += it }
        // WeChat starts the entry activity with its answer; an intent that is not WeChat's closes it.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        // Created without WeChat's intent, the entry activity finishes at once, but onResp can
        // still be called on it.
        assertTrue(entry.isFinishing)
        entry.onResp(SendMessageToWX.Resp().apply { errCode = -2 })
        // Only the answer with errCode 0 reaches the callback; the nonzero one before it adds
        // nothing.
        entry.onResp(SendMessageToWX.Resp().apply { errCode = 0 })
        assertEquals(listOf(true), results)
    }

    @Test
    fun qqLoginThatIsNotCompletedAnswersTheLoginsEvent() {
        initWithConfig("QQ", mutableMapOf("appId" to "1101234567"))
        Robolectric.buildActivity(Activity::class.java).setup()
        var answer: JSONObject? = null
        // The observer is attached before login so that it catches the answer posted to the event
        // code.
        EventBus.observeEvent("qq-login", JSONObject::class.java, false).observeForever { answer = it }
        AccountManager.login("QQ", AccountLoginRequest("qq-login"))
        // The answer is delivered through the main looper, so the looper is drained before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("用户取消", answer?.getString("message"))
    }
}
