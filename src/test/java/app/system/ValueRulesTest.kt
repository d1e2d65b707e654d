/*
 * Fixes the rules of several small value helpers: number checks on strings, the truthiness of
 * isTruthy and MediaConfig.parseBoolean, aspect-ratio parsing with fallbacks, relative time
 * labels, and how SafeExecutor routes failures to a handler. Each test calls the helpers directly.
 */
package app.system

import app.util.TimeUtils
import app.util.isTruthy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ValueRulesTest {
    @Test
    fun numbersNeedAnIntegerPart() {
        // Surrounding spaces and a minus sign are allowed, but a decimal needs digits before the
        // point.
        assertTrue(String.isDecimal(" -5.25 "))
        assertFalse(String.isDecimal(".5"))
        assertTrue(String.isInteger("007"))
        // A plus sign is rejected, while leading zeros are fine.
        assertFalse(String.isInteger("+1"))
    }

    @Test
    fun truthyValuesAreOneYesAndTrue() {
        assertTrue(isTruthy("yes") && isTruthy(1) && isTruthy(1L) && isTruthy(true))
        // isTruthy matches case by case, so "TRUE" fails, and 2 is not truthy.
        assertFalse(isTruthy("0") || isTruthy(2) || isTruthy(null) || isTruthy("TRUE"))
        assertTrue(MediaConfig.parseBoolean("TRUE") && MediaConfig.parseBoolean(null, true))
        // The default applies only to null; an unknown word such as yes still reads as false.
        assertFalse(MediaConfig.parseBoolean("yes", true))
    }

    @Test
    fun aspectRatiosFallBackByType() {
        assertEquals(16f / 9f, MediaConfig.parseAspectRatio("image", "16:9"), 0.001f)
        // A video with no ratio falls back to 1.78.
        assertEquals(1.78f, MediaConfig.parseAspectRatio("video", null), 0.001f)
        // A zero height gives 0 instead of a division by zero.
        assertEquals(0f, MediaConfig.parseAspectRatio("image", "4:0"), 0f)
    }

    @Test
    fun relativeTimesCountBackFromNow() {
        val now = System.currentTimeMillis()
        assertEquals("刚刚", TimeUtils.formatRelative(now - 30_000))
        val midnight = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
        }.timeInMillis
        // One hour before today's midnight is 23:00 of the previous day, so the label must start
        // with the previous-day prefix and the hour 23.
        assertTrue(TimeUtils.formatRelative(midnight - 60 * 60 * 1000).startsWith("昨天 23:"))
    }

    @Test
    fun failuresGoToTheErrorHandler() {
        val caught = mutableListOf<Throwable>()
        SafeExecutor.errorHandler = object : SafeExecutor.ErrorHandler {
            override fun onError(throwable: Throwable) { caught.add(throwable) }
        }
        val boom = IllegalStateException("boom")
        SafeExecutor.safeExecute { throw boom }
        // A null block is not an error, so exactly one throwable, the same instance, must reach
        // the handler.
        SafeExecutor.safeExecute(null)
        // The handler is static, so it is reset before the asserts can fail.
        SafeExecutor.errorHandler = null
        assertEquals(1, caught.size)
        assertSame(boom, caught[0])
    }
}
