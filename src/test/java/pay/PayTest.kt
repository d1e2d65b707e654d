/*
 * Sends pay requests through CommonMethods.appCommonPay and PayManager and checks how each channel
 * or brand answers. It also checks how the LiveDataBus channels that carry answers deliver values
 * to observers. Each test boots the providers, waits for the main config and sets up a resumed
 * ComponentActivity to own observers.
 */
package pay

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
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
import org.robolectric.Shadows.shadowOf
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
        // The callback may come later, so idleUntil is given 1500 and polls until answer is set.
        // If no answer comes, the wait ends and null is returned.
        CommonMethods.appCommonPay(data) { answer = it }
        idleUntil(1500) { answer != null }
        return answer?.let { JSONObject(it) }
    }

    @Test
    fun aWeChatPayIsSentToWeChatAndAnsweredNotPaidWithoutIt() {
        // The app id comes from the config's HGWeChatPay block; the rest of the pay request from the page.
        val answer = pay("""{"channel":"weixin","partnerid":"1900000109","prepayid":"wx27200939552265","noncestr":"5K8264ILTKCH16CQ","timestamp":"1412000000","package":"Sign=WXPay","sign":"C380BEC2BFD727A4"}""")!!
        // No WeChat app is installed under Robolectric, so the answer reports failure with the
        // not-installed message.
        assertEquals(false, answer.getBoolean("isSuccess"))
        assertEquals("未安装微信", answer.getString("errorMessage"))
    }

    @Test
    fun onlyAlipayGoesToAlipayAnyOtherChannelToWeChatAndNoChannelNowhere() {
        // alipay goes to its own handler, which answers with its unavailable message.
        assertEquals("支付宝支付不可用", pay("""{"channel":"alipay"}""")!!.getString("errorMessage"))
        // WeChat Pay takes it, and finds the pay request incomplete.
        assertEquals("支付参数不全", pay("""{"channel":"unionpay"}""")!!.getString("errorMessage"))
        // Without a channel field nothing answers, so pay() returns null.
        assertNull(pay("""{"orderId":"1"}"""))
    }

    @Test
    fun aBrandWithoutAChannelIsDroppedWithoutAnAnswer() {
        val answers = mutableListOf<String>()
        for (code in listOf("unify-pay", "other-pay")) {
            // Both channels are observed by the resumed activity before the pay calls, and each
            // answer is recorded with its channel code.
            LiveDataBus.getOrCreateMultiProcessLiveData(code, JSONObject::class.java, false, true)
                .observe(activity) { answers += code + ":" + it.getString("errorMessage") }
        }
        PayManager.pay("unify", PayRequest("unify-pay", "{}"))
        PayManager.pay("paypal", PayRequest("other-pay", "{}"))
        // Waits for a second answer that must never come. Only the unify brand answers, on
        // unify-pay; the paypal request is dropped.
        idleUntil(1000) { answers.size > 1 }
        assertEquals(listOf("unify-pay:统一支付不可用"), answers)
    }

    @Test
    fun aBusValueReachesEachLiveOwnerOnceAndADestroyedOneNoMore() {
        // This channel replays its last value to new observers, which the steps below rely on.
        val live = LiveDataBus.getOrCreateMultiProcessLiveData("pay-owners", Int::class.java, true, true)
        val seen = mutableListOf<String>()
        val first = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val second = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        live.observe(first.get()) { seen += "first:$it" }
        live.observe(second.get()) { seen += "second:$it" }
        live.observeForever { }
        // Sets the value and drains the main looper, so delivery finishes before the next step.
        fun post(value: Int) { live.value = value; shadowOf(Looper.getMainLooper()).idle() }
        post(1)
        // A sticky value is replayed to the new observer alone.
        live.observe(activity) { seen += "third:$it" }
        // second is destroyed, so the observer added with it afterwards is never called and no
        // "late" entry appears.
        second.pause().stop().destroy()
        live.observe(second.get()) { seen += "late:$it" }
        post(2)
        // After first is destroyed, only third, owned by the resumed test activity, receives 3.
        first.pause().stop().destroy()
        post(3)
        assertEquals(listOf("first:1", "second:1", "third:1", "first:2", "third:2", "third:3"), seen)
    }

    @Test
    fun aRemovedBusObserverGetsNoMoreValues() {
        val live = LiveDataBus.getOrCreateMultiProcessLiveData("pay-removed", String::class.java, false, true)
        val seen = mutableListOf<String>()
        val forever = Observer<String> { seen += "forever:$it" }
        val owned = Observer<String> { seen += "owned:$it" }
        live.observeForever(forever)
        live.observe(activity, owned)
        // Both observers are removed before any value is set, so "1" reaches neither.
        live.removeObserver(forever)
        live.removeObserver(owned)
        live.value = "1"
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), seen)
    }
}
