/*
 * Pins down how JsonUtils handles input that is only partly right. Fields of the wrong JSON type
 * come back null while the rest still parses, and a String target keeps its raw text. Paths that
 * break off, in JSON objects or in nested maps, give an empty string instead of throwing. It also
 * fixes which strings count as valid JSON.
 */
package app.system

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonUtilsTest {
    data class Item(val name: String?, val count: Int?, val tags: List<String>?)

    @Test
    fun badFieldsAreReadAsNullAndTheRestParses() {
        /**
         * count holds a string and tags holds an object, so neither fits its declared type; both
         * come back null while name still parses.
         */
        val item = JsonUtils.fromJson("""{"name":"news","count":"many","tags":{"a":1}}""", Item::class.java)
        assertEquals("news", item.name)
        assertNull(item.count)
        assertNull(item.tags)
    }

    @Test
    fun stringTargetsAndNullsKeepTheirText() {
        // A String target gets the input as written, quotes included, not the decoded string.
        assertEquals("\"quoted\"", JsonUtils.fromJson("\"quoted\"", String::class.java))
        assertEquals("", JsonUtils.toJsonString(null))
        // The & and = inside the value stay as they are, with no escaping.
        assertEquals("""{"url":"a?b=1&c=2"}""", JsonUtils.toJsonString(mapOf("url" to "a?b=1&c=2")))
    }

    @Test
    fun pathsThatBreakOffGiveEmptyText() {
        val json = JSONObject("""{"a":{"b":{"c":"deep"}},"s":"flat"}""")
        assertEquals("deep", JsonUtils.getStringByPath(json, "a.b.c"))
        assertEquals("", JsonUtils.getStringByPath(json, "a.x.c"))
        // s is a plain string, so stepping further into it breaks the path just as a missing key
        // does.
        assertEquals("", JsonUtils.getStringByPath(json, "s.b"))
        assertEquals("", JsonUtils.getStringFromJson("""{"a":1}""", "b"))
    }

    @Test
    fun nestedMapsAreWalkedByDottedKeys() {
        val map = mapOf("a" to mapOf("b" to listOf(1, 2)), "c" to 3)
        assertEquals(listOf(1, 2), JsonUtils.getNestedValue(map, "a.b"))
        // A missing last key gives the empty string, not null.
        assertEquals("", JsonUtils.getNestedValue(map, "a.z"))
    }

    @Test
    fun emptyContainersAreNotValidJson() {
        assertFalse(JsonUtils.isValidJson(""))
        assertFalse(JsonUtils.isValidJson("[]"))
        // Empty arrays and objects are rejected; only an object with content passes.
        assertFalse(JsonUtils.isValidJson("{}"))
        assertTrue(JsonUtils.isValidJson("""{"a":1}"""))
    }

    @Test
    fun aPathThroughAMissingOrPlainValueIsEmpty() {
        // Here a is a number, so the path cannot go on to b and the result is empty.
        assertEquals("", JsonUtils.getNestedValue(mapOf("a" to 1, "b" to 2), "a.b"))
        assertEquals("", JsonUtils.getNestedValue(mapOf("b" to 2), "a.b"))
    }
}
