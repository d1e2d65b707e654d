package pay

import androidx.activity.ComponentActivity
import app.util.CommonMethods
import bus.LiveDataBus
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.PayRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idleUntil
import testing.installManifestProviders

/**
 * A pay request as a page sends it through CommonMethods.appCommonPay, with the channels the app's
 * start registers and the params of its bundled config; the top activity listens for the answer.
 */
@RunWith(RobolectricTestRunner::class)
class PayTest {

    private lateinit var activity: ComponentActivity

    @Before
    fun boot() {
        installManifestProviders(RuntimeEnvironment.getApplication())
        idleUntil { ConfigCenter.mainConfigReady.value == true }
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    /** The answer appCommonPay's callback got, as JSON, or null when none came. */
    private fun pay(data: String): JSONObject? {
        var answer: String? = null
        CommonMethods.appCommonPay(data) { answer = it }
        idleUntil(1500) { answer != null }
        return answer?.let { JSONObject(it) }
    }

    @Test
    fun aWeChatPayIsSentToWeChatAndAnsweredNotPaidWithoutIt() {
        // The app id comes from the config's HGWeChatPay block; the rest of the pay request from the page.
        val answer = pay("""{"channel":"weixin","partnerid":"1900000109","prepayid":"wx27200939552265","noncestr":"5K8264ILTKCH16CQ","timestamp":"1412000000","package":"Sign=WXPay","sign":"C380BEC2BFD727A4"}""")!!
        assertEquals(false, answer.getBoolean("isSuccess"))
        assertEquals("未安装微信", answer.getString("errorMessage"))
    }

    @Test
    fun onlyAlipayGoesToAlipayAnyOtherChannelToWeChatAndNoChannelNowhere() {
        assertEquals("支付宝支付不可用", pay("""{"channel":"alipay"}""")!!.getString("errorMessage"))
        // WeChat Pay takes it, and finds the pay request incomplete.
        assertEquals("支付参数不全", pay("""{"channel":"unionpay"}""")!!.getString("errorMessage"))
        assertNull(pay("""{"orderId":"1"}"""))
    }

    @Test
    fun aBrandWithoutAChannelIsDroppedWithoutAnAnswer() {
        val answers = mutableListOf<String>()
        for (code in listOf("unify-pay", "other-pay")) {
            LiveDataBus.getOrCreateMultiProcessLiveData(code, JSONObject::class.java, false, true)
                .observe(activity) { answers += code + ":" + it.getString("errorMessage") }
        }
        PayManager.pay("unify", PayRequest("unify-pay", "{}"))
        PayManager.pay("paypal", PayRequest("other-pay", "{}"))
        idleUntil(1000) { answers.size > 1 }
        assertEquals(listOf("unify-pay:统一支付不可用"), answers)
    }
}
