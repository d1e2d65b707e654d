package app.route2

import android.text.TextUtils
import app.system.JsonUtils
import app.system.isDecimal
import app.system.isInteger
import com.alibaba.android.arouter.facade.Postcard
import java.net.URLDecoder

/**
 * Holds only a companion object, so every helper is called as RouteRegistry.name or imported as an
 * extension.
 */
class RouteRegistry {

    /**
     * The routes table maps a page name, as returned by getPageName, to an ARouter path.
     */
    companion object {

        /**
         * 路由注册表
         */
        private val routes = mapOf(
            "NewsInfoStyle1" to "/news_detail/NewsInfoStyle1",
            "scan" to "/scan/ScanStyle1",
            "ScanStyle1" to "/scan/ScanStyle1",
            "HGTIMConversation" to "/tim/HGTIMConversation",
            "" to "",
            "HGTIMGroupChat" to "",
        )

        /**
         *  拼接路由,用于调整路由参数,非跳转
         */
        fun appendParams(route: String, params: Map<String, Any>): String {
            // Adds "&" when the route already has a query and "?" otherwise, then writes each
            // entry as key=value& using the value's toString and no URL encoding; e.g. ("a?x=1",
            // {b=2}) gives "a?x=1&b=2". With empty params only the separator is added, so "a"
            // becomes "a?" and "a?x=1" comes back unchanged after the trailing "&" is trimmed.
            val buffer = StringBuffer(route)
            if (buffer.contains('?')) {
                buffer.append('&')
            } else {
                buffer.append('?')
            }
            params.entries.forEach {
                buffer.append("${it.key}=${it.value}&")
            }
            // 去点末尾的&
            if (buffer[buffer.lastIndex] == '&') {
                buffer.deleteCharAt(buffer.lastIndex)
            }
            return buffer.toString()
        }

        /**
         *  将后面不是两位十六进制数的 % 转义为 %25
         */
        fun escapePercent(str: String): String {
            // Walks the text once; when a % is not followed by two hex digits, "25" is inserted
            // right after it, and the loop then steps over those digits since they are not %. E.g.
            // "50%off" becomes "50%25off" while "%2F" is left alone. Positions past the end read
            // as NUL, which is not hex, so a trailing "%" or "%A" is escaped too.
            val sb = StringBuilder(str)
            var i = 0
            while (i < sb.length) {
                val c = sb[i]
                if (c == '%') {
                    val nextChar: Char =
                        if (i + 1 < sb.length) sb[i + 1] else '\u0000'
                    val nextNextChar: Char =
                        if (i + 2 < sb.length) sb[i + 2] else '\u0000'
                    if (!isHexDigit(nextChar) || !isHexDigit(nextNextChar)) {
                        sb.insert(i + 1, "25")
                    }
                }
                i++
            }
            return sb.toString()
        }

        fun isHexDigit(c: Char): Boolean {
            // Upper bounds are exclusive: ':' follows '9', 'g' follows 'f' and 'G' follows 'F' in
            // ASCII, so this accepts 0-9, a-f and A-F.
            return ('0' <= c && c < ':') || ('a' <= c && c < 'g') || ('A' <= c && c < 'G')
        }

        /**
         * 是否为web路由
         */
        fun isPageRoute(route: String): Boolean {
            val target = route.ensureScheme()
            return target.hasScheme("hmas://") && getPageName(target).startsWith("")
        }

        /**
         * 是否为本地路由
         */
        fun isNativeRoute(route: String): Boolean {
            return route.ensureScheme().hasScheme("hmas://") && !isPageRoute(route)
        }

        /**
         * Get page name
         */
        fun getPageName(route: String): String {
            val target = route.ensureScheme()
            var name = target.getRouteTarget()

            if (name.contains("/")) {
                name = name.substring(name.indexOf("/") + 1)
                if (name.contains("/")) {
                    name = name.substring(0, name.indexOf("/"))
                }
            }
            return name
        }

        /**
         * Get route params
         */
        fun String.parseRouteParams(): Map<String, Any> {
            var params: MutableMap<String, Any> = HashMap()

            val target = this.ensureScheme()
            target.substring(target.indexOf("://") + 3).let { route ->
                if (route.contains("/")) {
                    route.substring(route.indexOf("/") + 1).let { leftRoute ->
                        if (leftRoute.contains("/")) {
                            // has secondary path
                            leftRoute.substring(leftRoute.indexOf("/") + 1).let { keyValue ->
                                if (keyValue.contains("&")) {
                                    keyValue.split("&").forEach { kv ->
                                        if (kv.contains("=")) {
                                            val kvArray = kv.split("=")
                                            params[kvArray.first()] = kvArray.last()
                                        }
                                    }
                                } else if (keyValue.contains("=")) {
                                    val kvArray = keyValue.split("=")
                                    params[kvArray.first()] = kvArray.last()
                                }
                            }
                        }
                    }
                }
            }

            return params
        }

        /**
         * Parse query with a typed value
         */
        fun String.parseTypedQuery(): Map<String, Any> {
            val param: MutableMap<String, Any> = HashMap()
            // limit = 2 keeps any later "?" inside the query part.
            val querys = this.split("?", limit = 2)
            if (querys.size > 1) {
                val paramsPair = querys[1].split(*charArrayOf())
                for (p in paramsPair) {
                    if (p.isNotEmpty()) {
                        val keyValue = p.split(*charArrayOf(), limit = 2)
                        val key = keyValue[0]
                        // Any exception while reading or decoding the value makes it "" instead of
                        // aborting the whole parse.
                        var value: Any = let {
                            try {
                                URLDecoder.decode(keyValue[1])
                            } catch (e: Exception) {
                                ""
                            }
                        }
                        // Known keys are converted from text: the custom sizes and the listed
                        // flags to Int, the percent keys to Float; toInt and toFloat throw
                        // NumberFormatException for non-numeric text, such as the "" from a failed
                        // decode, and that is not caught here.
                        when (key) {
                            "customWidth", "customHeight" -> {
                                value = (value as String).toInt()
                            }

                            "heightPercent", "widthPercent" -> {
                                value = (value as String).toFloat()
                            }

                            "hiddenTitle", "forbiddenLeftSlid", "hideTopView", "showStatusBar", "hiddenFullButton", "showShareButton", "showOutlinkMenu", "showProgress" -> {
                                value = (value as String).toInt()
                            }
                        }
                        param[key] = value
                    }
                }
            }
            return param
        }

        /**
         * Parse query with a typed value
         */
        fun String.parseQueryParams(): Map<String, Any> {
            val result: MutableMap<String, Any> = HashMap()
            // Splits on every "?", so only a string with exactly one "?" takes the typed branch.
            val querys = this.split("?")
            if (querys.size == 2) {
                val pairs = querys[1].split("&")
                for (pair in pairs) {
                    if (TextUtils.isEmpty(pair))
                        continue
                    val keyValue = pair.split("=")
                    val value = let {
                        // A pair without exactly one "=" gets "", e.g. "a=b=c". Text that
                        // String.isInteger accepts is read as Long and narrowed to Int when within
                        // Int range, so "42" gives Int 42 and "3000000000" stays Long; text
                        // accepted by String.isDecimal becomes Float; anything else stays a
                        // String.
                        var parsed: Any = if (keyValue.size == 2) keyValue[1] else ""
                        if (String.isInteger(parsed as String)) {
                            val res = parsed.toLong()
                            parsed = if (res < Int.MIN_VALUE || res > Int.MAX_VALUE) res else res.toInt()
                        } else if (String.isDecimal(parsed)) {
                            parsed = parsed.toFloat()
                        }
                        parsed
                    }
                    result[keyValue[0]] = value
                }
            } else if (querys.size > 2) {
                // With more than one "?", everything after the first "?" is taken as the query and
                // values are kept as raw strings.
                val startIndex = querys[0].length + 1
                val realQuery = this.substring(startIndex, this.length)
                val pairs = realQuery.split("&")
                for (v in pairs) {
                    val pairArray = v.split(*charArrayOf(), limit = 2)
                    result[pairArray[0]] = pairArray[1]
                }
            }
            return result
        }

        /**
         * Parse query params and decode
         */
        fun String.parseQueryDecoded(): Map<String, Any> {
            // Unlike parseTypedQuery, no key gets a type conversion: each value is decoded with
            // URLDecoder, falls back to "" when decoding throws, and stays a String.
            var result: MutableMap<String, Any> = HashMap()
            val querys = this.split("?", limit = 2)
            if (querys.size > 1) {
                val pairs = querys[1].split(*charArrayOf())
                for (v in pairs) {
                    if (v.isNotEmpty()) {
                        val vPairs = v.split(*charArrayOf(), limit = 2)
                        val key = vPairs[0]
                        val rawValue = vPairs[1]
                        val value = let {
                            try {
                                URLDecoder.decode(rawValue)
                            } catch (e: Exception) {
                                ""
                            }
                        }
                        result[key] = value
                    }
                }
            }
            return result
        }

        /**
         * Get a route target, the part between "://" and "?"
         * @return String - target
         */
        fun String.getRouteTarget(): String {
            return this.ensureScheme().run {
                if (startsWith("hmas://")) {
                    var p = this.indexOf("?")
                    if (p == -1) p = length
                    substring(indexOf("://") + 3, if (p == -1) length else p)
                } else {
                    this
                }
            }
        }

        /**
         * Get a route host
         * @return String - host
         */
        fun String.getRouteHost(): String {
            val target = this.ensureScheme()
            val substring = target.substring(target.indexOf("://") + 3)
            return if (substring.indexOf("/") != -1) substring.substring(0, substring.indexOf("/")) else substring
        }

        /**
         * Fill postcard
         */
        fun Postcard.fillPostcard(map: Map<String, Any?>?) {
            // A null map adds nothing. Each entry is put with the Postcard setter matching its
            // runtime type; any other value, such as a Double, a list or null, is passed to
            // JsonUtils.toJson and stored with withString.
            if (map == null) return
            for ((k, v) in map) {
                when(v) {
                    is Int -> {
                        withInt(k, v)
                    }
                    is Long -> {
                        withLong(k, v)
                    }
                    is String -> {
                        withString(k, v)
                    }
                    is Boolean -> {
                        withBoolean(k, v)
                    }
                    is Float -> {
                        withFloat(k, v)
                    }
                    else -> withString(k, JsonUtils.toJson(v))
                }
            }
        }

        /**
         * Prefix "hmas://" when the route has no scheme
         * @return String - uri
         */
        fun String.ensureScheme(): String {
            return if (!this.contains("://")) {
                "hmas://".plus(this)
            } else {
                this
            }
        }

        /**
         * Same splitting as the last step of parseRouteParams, applied to the whole string: pieces
         * without "=" are skipped and "a=b=c" maps a to c.
         */
        fun String.parseParams(): HashMap<String, Any> {
            val maps = HashMap<String, Any>()
            if (this.contains("&")) {
                this.split("&").forEach {
                    if (it.contains("=")) {
                        val strings = it.split("=")
                        maps[strings.first()] = strings.last()
                    }
                }
            } else if (this.contains("=")) {
                val strings = this.split("=")
                maps[strings.first()] = strings.last()
            }
            return maps
        }


        /**
         * Has scheme
         */
        fun String.hasScheme(scheme: String = "hmas://"): Boolean {
            return this.startsWith(scheme)
        }

        /**
         * Build route uri
         * @return hmas://sign/pageName
         */
        fun buildRoute(pageName: String, sign: String): String {
            return "hmas://$sign/$pageName"
        }

        // 拼接带参数的路由
        fun buildRouteWithParams(pageName: String, sign: String, params: String): String {
            // The params text becomes the third segment that parseRouteParams reads, e.g.
            // "id=3&t=a".
            return "hmas://$sign/$pageName/$params"
        }

        /**
         * 根据页面名获取本地路由
         */
        fun resolveRoute(pageName: String): String {
            // A page name not in routes gives "".
            return routes[pageName] ?: ""
        }

        /**
         * 提取路由中的页面名并获取本地路由
         */
        fun resolveUrl(url: String): String {
            val newPath = getPageName(url)
            return resolveRoute(newPath)
        }
    }
}
