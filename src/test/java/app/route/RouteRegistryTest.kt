package app.route

import app.route2.RouteRegistry
import app.route2.RouteRegistry.Companion.ensureScheme
import app.route2.RouteRegistry.Companion.getRouteHost
import app.route2.RouteRegistry.Companion.parseQueryDecoded
import app.route2.RouteRegistry.Companion.parseQueryParams
import app.route2.RouteRegistry.Companion.parseRouteParams
import app.route2.RouteRegistry.Companion.parseTypedQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The route-string rules the interceptors rest on. */
@RunWith(RobolectricTestRunner::class)
class RouteRegistryTest {

    @Test
    fun aRouteWithoutSchemeIsAnHmasRouteOfHostAndPage() {
        assertEquals("hmas://news/NewsInfoStyle1?id=3", "news/NewsInfoStyle1?id=3".ensureScheme())
        assertEquals("news", "news/NewsInfoStyle1?id=3".getRouteHost())
        assertEquals("NewsInfoStyle1", RouteRegistry.getPageName("news/NewsInfoStyle1?id=3"))
        assertEquals("b", RouteRegistry.getPageName("hmas://a/b/k=v"))
        assertEquals("hmas://sign/page", RouteRegistry.buildRoute("page", "sign"))
    }

    @Test
    fun everyHmasRouteIsAFlutterPageSoNoneIsNative() {
        // getPageName(..).startsWith("") (a stripped literal) holds for every page name.
        assertTrue(RouteRegistry.isPageRoute("hmas://news/NewsInfoStyle1"))
        // isNativeRoute is false for the same hmas route that isPageRoute accepts.
        assertFalse(RouteRegistry.isNativeRoute("hmas://news/NewsInfoStyle1"))
        assertFalse(RouteRegistry.isPageRoute("https://example.com/a"))
    }

    @Test
    fun thePageNameResolvesToANativeRouteFromTheTable() {
        // Resolution goes by page name alone, so the query is ignored, and a name missing from the
        // table gives "".
        assertEquals("/news_detail/NewsInfoStyle1", RouteRegistry.resolveUrl("hmas://news/NewsInfoStyle1?id=1"))
        assertEquals("/scan/ScanStyle1", RouteRegistry.resolveUrl("hmas://tool/scan"))
        assertEquals("", RouteRegistry.resolveUrl("hmas://tool/unknown"))
    }

    @Test
    fun queryValuesAreTypedIntLongFloatOrString() {
        // Each value is tried as Int, then Long, then Float, and is otherwise kept as a String. 12
        // fits an Int, 3000000000 is above Int.MAX_VALUE so it becomes a Long, and 1.5 becomes a
        // Float. A key without "=" maps to "".
        val q = "hmas://a/b?id=12&big=3000000000&f=1.5&s=x&e".parseQueryParams()
        assertEquals(12, q["id"])
        assertEquals(3000000000L, q["big"])
        assertEquals(1.5f, q["f"])
        assertEquals("x", q["s"])
        assertEquals("", q["e"])
        // parseRouteParams reads the segment after the page as pairs separated by "&".
        assertEquals(mapOf("k" to "v", "x" to "y"), "hmas://a/b/k=v&x=y".parseRouteParams())
    }

    @Test
    fun strippedSplitLiteralsLoseOrBreakTheQuery() {
        // split(*charArrayOf()) has no delimiters: a web page's query options are lost, and a
        // command's query (goShare, goComment, selectTabBar) throws.
        assertEquals(mapOf("title=a&hiddenTitle=1" to ""), "https://x.com/p?title=a&hiddenTitle=1".parseTypedQuery())
        assertThrows(IndexOutOfBoundsException::class.java) { "goShare?title=a&id=2".parseQueryDecoded() }
    }

    @Test
    fun loneEscapesAreEscapedAndParamsAppended() {
        // A "%" not followed by two hex digits becomes "%25": "%zz" and the trailing "%" are
        // escaped, while "%41" stays as it is.
        assertEquals("a%25zz%41%25", RouteRegistry.escapePercent("a%zz%41%"))
        // The parameters are joined with "&" when the route already has a "?", or start a new
        // query with "?" otherwise. They follow the map's iteration order, which linkedMapOf keeps
        // as a, then b.
        assertEquals("r?x=1&a=1&b=2", RouteRegistry.appendParams("r?x=1", linkedMapOf("a" to 1, "b" to 2)))
        assertEquals("r?a=1", RouteRegistry.appendParams("r", mapOf("a" to 1)))
    }
}
