/*
 * Checks that booting the app's startup initializers registers a push token listener but does not
 * start push, and that accepting privacy consent, followed by running the main looper's pending
 * work, produces a client id. That id must report push as turned on, and the same value must be
 * held by ClientIdStore and in the preference store.
 */
package push

import android.os.Looper
import androidx.startup.InitializationProvider
import app.push.ClientIdStore
import com.igexin.sdk.PushManager
import com.zenbefen.android.comp_getuipush.PushTokenListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class GetuiPushTest {

    @Test
    fun pushStartsOnlyAfterPrivacyConsentAndSavesTheClientId() {
        // The app boots: GetuiInitializer (StartUpService meta-data) registers its token listener
        // and queues the push start behind privacy consent.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zenbefen.android.yancwireless.androidx-startup")
        val app = RuntimeEnvironment.getApplication()
        assertTrue(PushTokenRegistry.listeners.any { it is PushTokenListener })
        // A null client id here shows that nothing started push before consent was given.
        assertNull(PushManager.getInstance().getClientid(app))

        lifecycle.AppLifecycleHelper.markPrivacyAccepted()
        // Runs the work that consent released on the main looper, so the start completes before
        // the client id is read below.
        shadowOf(Looper.getMainLooper()).idle()
        val cid = PushManager.getInstance().getClientid(app)
        assertNotNull(cid)
        assertTrue(PushManager.getInstance().isPushTurnedOn(app))
        assertEquals(cid, ClientIdStore.clientId)
        assertEquals(cid, PreferenceStore.getString("flutter.hmas_geTuiClientId"))
    }
}
