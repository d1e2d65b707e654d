/*
 * Drives a full language switch. The app boots from its manifest providers and home opens through
 * ARouter. The new language is saved in preferences, and then a Flutter-side call on the native
 * method channel reports the change. The test checks that home finishes, a fresh HomeActivity is
 * started, the app locale follows the saved value and languageChanged is cleared.
 */
package home

import android.os.Looper
import app.util.LanguageUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.idlefish.flutterboost.FlutterBoost
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.mod_home.activity.HomeActivity
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.PreferenceStore
import testing.idleUntil
import testing.installManifestProviders
import java.time.Duration

/** Language switching (job 20): a Flutter page saves a language and posts hmas_ChangeLanguage while home is open. */
@RunWith(RobolectricTestRunner::class)
class LanguageSwitchTest {

    @Test
    fun aLanguageChangeFromAFlutterPageOpensHomeAnewInThatLanguage() {
        val app = RuntimeEnvironment.getApplication()
        installManifestProviders(app)
        idleUntil { ConfigCenter.mainConfigReady.value == true }
        ARouter.getInstance().build("/home/default").navigation(app)
        // ARouter's navigation is recorded as a started intent on the application's shadow, and
        // HomeActivity is built from that intent.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        PreferenceStore.putString("flutter.hmas_savedCurrentLanguage", "zh_CN")
        // Sends the call from the engine's Dart side, as a Flutter page would.
        MethodChannel(FlutterBoost.instance().engine.dartExecutor.dartSide, "flutter.io/native_channel_method")
            .invokeMethod("postNativeNotification", mapOf("name" to "hmas_ChangeLanguage"))
        // The app's locale is checked again a few frames later before the change is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(home.isFinishing)
        // Drains every activity started so far and looks for a HomeActivity among them.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.any { it.component?.className == HomeActivity::class.java.name })
        assertEquals("zh", app.resources.configuration.locales[0].language)
        assertFalse(LanguageUtils.languageChanged.value!!)
    }
}
