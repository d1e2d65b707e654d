/*
 * Checks the key-value store behind HeaderManager and the HTTP client's timeouts. Each test writes
 * values wrapped in Request objects, asserting the Boolean each write returns, then reads them
 * back with loadValue, which takes a key, the class wanted and a default. loadValue returns that
 * default when the key was never written or the class is not one it handles. The last test reads
 * the OkHttpClient that RequestExecutor holds in a static field.
 */
package app.datasource

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import request.Request

@RunWith(RobolectricTestRunner::class)
class HeaderManagerTest {
    @Before
    fun setUp() {
        // init must run before any write or loadValue, and Robolectric gives each test a fresh
        // application, so setUp repeats it for every test.
        HeaderManager.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun storedValuesReadBackByType() = runBlocking {
        assertTrue(HeaderManager.write(Request("version_code", storeValue = 42)))
        assertTrue(HeaderManager.write(Request("theme", storeValue = "GRAY")))
        assertTrue(HeaderManager.write(Request("blob", storeValue = byteArrayOf(1, 2, 3))))
        // Each read asks for the class the value was written as, so the Int 42 comes back as 42
        // and the default 0 goes unused.
        assertEquals(42, HeaderManager.loadValue("version_code", Int::class.java, 0))
        assertEquals("GRAY", HeaderManager.loadValue("theme", String::class.java, ""))
        assertArrayEquals(byteArrayOf(1, 2, 3), HeaderManager.loadValue("blob", ByteArray::class.java, byteArrayOf()))
    }

    @Test
    fun aParcelableReadsBackAsItsOwnClass() = runBlocking {
        assertTrue(HeaderManager.write(Request("area", storeValue = android.graphics.Rect(1, 2, 3, 4))))
        assertEquals(android.graphics.Rect(1, 2, 3, 4), HeaderManager.loadValue("area", android.graphics.Rect::class.java, android.graphics.Rect()))
    }

    @Test
    fun missingOrUnsupportedValuesFallBack() = runBlocking {
        // "never_saved" was never written, so the default 7L comes back.
        assertEquals(7L, HeaderManager.loadValue("never_saved", Long::class.java, 7L))
        // A boxed class matches no branch and ends in the default.
        assertEquals("d", HeaderManager.loadValue("theme", java.lang.Object::class.java as Class<Any>, "d"))
        // A List is not a type write can store, so it answers false; a write aimed at
        // DataSource.Network also answers false.
        assertFalse(HeaderManager.write(Request("list", storeValue = listOf(1))))
        assertFalse(HeaderManager.write(Request("x", storeValue = 1), DataSource.Network))
    }

    @Test
    fun requestsTimeOutAfterFiftySeconds() {
        // getDeclaredField plus isAccessible reaches the private field, and get(null) works only
        // because the field is static.
        val client = app.network2.RequestExecutor::class.java.getDeclaredField("client").apply { isAccessible = true }.get(null) as okhttp3.OkHttpClient
        // 50_000 milliseconds is fifty seconds, and it is checked for both the connect and the
        // read timeout.
        assertEquals(50_000, client.connectTimeoutMillis)
        assertEquals(50_000, client.readTimeoutMillis)
    }
}
