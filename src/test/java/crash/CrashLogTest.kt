/*
 * Checks under Robolectric that, once the application has started, a CrashHandler is the default
 * uncaught-exception handler. An exception thrown on a worker thread must end up as a single
 * crash-*.log file in the external cache's crashLog folder, between the begin and end markers and
 * after a versionName line. The test also checks that the handler the CrashHandler replaced still
 * receives the very same Throwable.
 */
package crash

import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** The app installs its CrashHandler at start: an uncaught exception on a thread goes to crashLog/crash-<time>.log. */
@RunWith(RobolectricTestRunner::class)
class CrashLogTest {
    @Test
    fun uncaughtExceptionIsWrittenToCrashLog() {
        // External storage is marked as mounted before the crash happens, because the test then
        // reads the log from the external cache directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        val worker = Thread { throw IllegalStateException("boom on worker") }
        worker.start()
        // The uncaught-exception handler runs on the dying thread before the thread ends, so join
        // returns only after the file has been written.
        worker.join()
        val logs = File(app.externalCacheDir, "crashLog").listFiles().orEmpty()
        assertEquals(1, logs.size)
        assertTrue(logs[0].name.startsWith("crash-") && logs[0].name.endsWith(".log"))
        val text = logs[0].readText()
        assertTrue(text.contains("versionName="))
        val begin = text.indexOf("------------Crash Log Begin--------------")
        assertTrue(begin >= 0 && text.indexOf("IllegalStateException: boom on worker") > begin)
        assertTrue(text.contains("------------Crash Log End--------------"))
    }

    @Test
    fun theHandlerItReplacedStillGetsTheException() {
        val passedOn = mutableListOf<Throwable>()
        // The recording handler is set before init, so init finds it as the current default. The
        // list must then hold exactly the thrown object, once.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn.add(e) }
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication())
        val boom = IllegalStateException("boom")
        Thread { throw boom }.apply { start(); join() }
        assertEquals(listOf(boom), passedOn)
    }
}
