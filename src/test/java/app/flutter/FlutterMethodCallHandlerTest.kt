/*
 * Calls FlutterMethodCallHandler from the Dart side of the FlutterBoost engine over the native
 * channel and checks the replies the Flutter pages rely on. setUp installs the manifest's
 * providers and starts an activity. call invokes a method, idles the main looper and returns the
 * reply list it shares with the callback. A call still waiting on a dialog or a permission
 * therefore returns an empty list that fills in later. state wraps hmasStateManage, whose
 * arguments are a methodName plus an arguments map.
 */
package app.flutter

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.blankj.utilcode.util.UtilsTransActivity
import com.idlefish.flutterboost.FlutterBoost
import com.zenbefen.android.lib_hogeview.view.audio.SharedAudioPlayer
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import storage.PreferenceStore
import testing.idleUntil
import testing.installManifestProviders
import ui.dialog.LoadingDialogManager

/** The rules of FlutterMethodCallHandler's calls that the Flutter pages rest on, called from the Dart side. */
@RunWith(RobolectricTestRunner::class)
class FlutterMethodCallHandlerTest {
    private lateinit var dart: MethodChannel

    @Before
    fun setUp() {
        installManifestProviders(RuntimeEnvironment.getApplication())
        // A resumed activity is there as the top activity for calls that show dialogs or start
        // activities.
        Robolectric.buildActivity(Activity::class.java).setup()
        dart = MethodChannel(FlutterBoost.instance().engine.dartExecutor.dartSide, "flutter.io/native_channel_method")
    }

    /** The replies the call got so far. */
    private fun call(method: String, args: Any?): List<Any?> {
        // The callback keeps adding to this same list, so replies that arrive after a later idle
        // still show up in it.
        val replies = mutableListOf<Any?>()
        dart.invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add("error:$errorCode") }
            override fun notImplemented() {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        return replies
    }

    /**
     * single() fails the test if the state call answers more or less than once.
     */
    private fun state(methodName: String, vararg arguments: Pair<String, String>) =
        call("hmasStateManage", mapOf("methodName" to methodName, "arguments" to mapOf(*arguments))).single()

    @Test
    fun stateManageKeepsSubscriptionsAndReadsThemBack() {
        // setSubscribe answers an empty string. A "1" marks the id as subscribed, a later "0"
        // clears it, and an id never set reads back as "0".
        assertEquals("", state("setSubscribe", "subscribeID" to "42", "isSubscribed" to "1"))
        assertEquals("{\"isSubscribed\":\"1\"}", state("getIsSubscribed", "subscribeID" to "42"))
        assertEquals("{\"isSubscribed\":\"0\"}", state("getIsSubscribed", "subscribeID" to "7"))
        // getIsSubscribedArray lists the subscribed ids as a JSON array of strings.
        assertEquals("[\"42\"]", state("getIsSubscribedArray"))
        state("setSubscribe", "subscribeID" to "42", "isSubscribed" to "0")
        assertEquals("{\"isSubscribed\":\"0\"}", state("getIsSubscribed", "subscribeID" to "42"))
        // A stored token shorter than ten characters still gets an answer.
        PreferenceStore.putString("flutter.hmas_token", "t-1")
        assertEquals("{\"isSubscribed\":\"0\"}", state("getIsSubscribed", "subscribeID" to "7"))
    }

    @Test
    fun theTabBarReadsBackHiddenOnlyAfterItWasHidden() {
        // The flag reads back as a Boolean, so hiding and then showing the tab bar gives true,
        // then false.
        call("setNativeTabBarHidden", mapOf("setTabBarHidden" to true))
        assertEquals(listOf(true), call("getNativeTabBarHidden", null))
        call("setNativeTabBarHidden", mapOf("setTabBarHidden" to false))
        assertEquals(listOf(false), call("getNativeTabBarHidden", null))
    }

    @Test
    fun checkPermissionMapsItsKeyToThePermissionsAndAsksAfterAnExplanation() {
        // No key, or a key outside the table, counts as granted.
        assertEquals(listOf(true), call("checkPermission", mapOf("permission_key" to "")))
        assertEquals(listOf(true), call("checkPermission", mapOf("permission_key" to "bluetooth")))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Once camera is granted, "camera" answers true without any dialog.
        assertEquals(listOf(true), call("checkPermission", mapOf("permission_key" to "camera")))

        // camera_audio also needs the microphone: the explanation shows, and declining it answers false.
        val replies = call("checkPermission", mapOf("permission_key" to "camera_audio"))
        // There is no reply yet because the handler waits on the explanation dialog; the result
        // comes only after one of its buttons.
        assertEquals(emptyList<Any?>(), replies)
        val explanation = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("需要相机和麦克风权限，用于拍摄和录音", shadowOf(explanation).message.toString())
        // The negative button declines, and after idle the pending call answers false.
        explanation.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), replies)
    }

    @Test
    fun theLanguageMapIsTheListedLanguagesStringsElseTheDefaultLanguages() {
        // The reply is a JSON string with the language map under "result".
        fun languageMap(code: String) = JSONObject(call("getHMASLanguageInfo",
            mapOf("methodName" to "getLanguageMap", "arguments" to mapOf("languageCode" to code))).single() as String).getJSONObject("result")
        assertEquals("Login failed", languageMap("en_US").getString("hmas_login_failed"))
        // No map for this language: the default language's strings.
        assertEquals("登录失败", languageMap("fr_FR").getString("hmas_login_failed"))
    }

    @Test
    fun aLoadingClosedByBackShowsAgainOverTheNextActivity() {
        // As showToast with isShowLoading 1 opens it over the top activity.
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        // The loading dialog is shown on the first activity, closed with back, and then that
        // activity is destroyed.
        LoadingDialogManager.showLoading(first.get())
        ShadowDialog.getLatestDialog().onBackPressed()
        first.pause().stop().destroy()
        val second = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The closed dialog of the destroyed activity must not be reused; showing again must build
        // a dialog on the second activity.
        LoadingDialogManager.showLoading(second)
        val shown = ShadowDialog.getLatestDialog()
        assertEquals(true, shown.isShowing)
        // The dialog's context wraps the activity, so its baseContext is what gets compared.
        assertSame(second, (shown.context as ContextWrapper).baseContext)
    }

    @Test
    fun aQqLoginThatIsNotCompletedAnswersAFailure() {
        // With login type "qq" and nothing there to complete the login, the reply is a failure as
        // a JSON string.
        val answer = JSONObject(call("requestPlatformLogin", mapOf("loginType" to "qq")).single() as String)
        assertEquals("failure", answer.getString("loginState"))
        assertEquals("用户取消", answer.getString("message"))
    }

    @Test
    fun locationAsksForThePermissionAndOnceGrantedAnswersTheDevicesPosition() {
        val app = RuntimeEnvironment.getApplication()
        // A simulated network fix with known coordinates is what the reply's latitude and
        // longitude must match.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 30.5; longitude = 114.3; accuracy = 40f })
        val replies = mutableListOf<Any?>()
        dart.invokeMethod("getLocationInfo", emptyMap<String, Any>(), object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add("error:$errorCode") }
            override fun notImplemented() {}
        })
        // PermissionUtils opens its activity, which asks for the permissions; the user grants them.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        // Building UtilsTransActivity from that intent makes it request the permissions, and the
        // shadow records the request.
        val ask = Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val request = shadowOf(ask).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Both steps play the user granting: the shadow grant makes later permission checks pass,
        // and the callback lets PermissionUtils continue on to the location lookup.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idleUntil { replies.isNotEmpty() }
        val location = JSONObject(replies.single() as String)
        assertEquals(30.5, location.getDouble("latitude"), 0.0)
        assertEquals(114.3, location.getDouble("longitude"), 0.0)
        assertEquals(161, location.getInt("type"))
    }

    @Test
    fun playAudioAnswersEachCallAndKeepsOneIndexListener() {
        val events = mutableListOf<Any?>()
        // Only sendAudioPlayData events from FlutterBoost's event channel are kept.
        FlutterBoost.instance().engine.dartExecutor.dartSide.setMessageHandler(FlutterBoost.EVENT_CHANNEL) { message, _ ->
            if ((message as Map<*, *>)["key"] == "sendAudioPlayData") events.add(message)
        }
        // Each playAudio call answers "over init playAudio", whatever its arguments.
        assertEquals(listOf("over init playAudio"), call("playAudio", mapOf("state" to "pause")))
        assertEquals(listOf("over init playAudio"), call("playAudio", mapOf("isSelectPlaySpeed" to false, "playSpeed" to 1.5)))
        call("playAudio", mapOf("autoPlayNext" to true))
        // After three playAudio calls, one music change sends exactly one event, so the index
        // listener was registered once rather than once per call.
        SharedAudioPlayer.requireInstance.dispatchMusicChange(1, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, events.size)
    }
}
