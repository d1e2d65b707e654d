package push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.startup.InitializationProvider
import com.zenbefen.android.comp_getuipush.GetuiJumpActivity
import com.zenbefen.android.mod_flutter.activity.HogeFlutterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A notification tap; its own JVM, as FlutterBoost and the navigator are set up once a process. */
@RunWith(RobolectricTestRunner::class)
class GetuiJumpActivityTest {

    @Test
    fun notificationTapOpensItsModuleOrLinkAndClearsNotifications() {
        // Starting the androidx startup provider runs the app's initializers as an app start
        // would.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zenbefen.android.yancwireless.androidx-startup")
        val app = RuntimeEnvironment.getApplication()
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = Notification.Builder(app).setSmallIcon(android.R.drawable.ic_dialog_info).build()
        // There are two notifications, so clearing one by its id can be told apart from clearing
        // all.
        nm.notify(7, notification)
        nm.notify(8, notification)

        // A module with its id and the notification's id: that module page opens, that one
        // notification goes.
        val module = Intent(app, GetuiJumpActivity::class.java)
            .putExtra("module_id", "news").putExtra("id", "42").putExtra("notifyId", 7)
        val jump = Robolectric.buildActivity(GetuiJumpActivity::class.java, module).create().get()
        // Idling lets the jump page open its target before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(jump.isFinishing)
        // FlutterBoost opens the page from the current activity, the jump page.
        val page = shadowOf(jump).nextStartedActivity
        assertEquals(HogeFlutterActivity::class.java.name, page.component?.className)
        // The id from the push travels to the page in its extras.
        assertTrue(page.extras.toString().contains("42"))
        assertEquals(listOf(8), nm.activeNotifications.map { it.id })

        // An outlink wins over the module; without a notification id every notification goes.
        val link = Intent(app, GetuiJumpActivity::class.java)
            .putExtra("module_id", "news").putExtra("outlink", "market://details?id=x")
        Robolectric.buildActivity(GetuiJumpActivity::class.java, link).create()
        val other = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, other.action)
        assertEquals("market://details?id=x", other.dataString)
        // This push had no notifyId, so both remaining notifications are cleared.
        assertEquals(0, shadowOf(nm).size())

        // Neither an outlink nor a module: nothing opens and the jump page just closes.
        val none = Robolectric.buildActivity(GetuiJumpActivity::class.java, Intent(app, GetuiJumpActivity::class.java)).create().get()
        // With nothing to open, the page closes right away.
        assertTrue(none.isFinishing)
    }
}
