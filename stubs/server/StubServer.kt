// Stands in for the app's server: answers init, dynamicConfig, homeAD, advert, appCheck, newsDetail and taskTrigger from the data under stubs/server/data, serves the audio streams' HLS playlists (media/*.m3u8), and serves the news, configs and theme zips it builds from its folders at start.
// Under /hoo/ it also stands in for the Hoo server of the mini-program SDK: its config lists the mini programs in data/hoo, each served as a wgt zip built from its folder.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class StubServer(port: Int = DEFAULT_PORT, private val dataDir: File = File("stubs/server/data")) {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port
    private val host get() = "http://127.0.0.1:$port"
    private val zips = mutableMapOf<String, ByteArray>()

    fun start(): StubServer {
        zips["news.zip"] = zipFolder(File(dataDir, "news"))
        zips["configs.zip"] = zipOf(mapOf("configs" to configsFile().toByteArray()))
        if (File(dataDir, "theme/theme.json").exists()) zips["theme.zip"] = zipFolder(File(dataDir, "theme"))
        hooFolders().forEach { zips["hoo/${it.name}.wgt"] = zipFolder(it) }
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, e.toString().toByteArray(), "text/plain")
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = parseQuery(exchange.requestURI.rawQuery)
        when {
            path == "/init" -> json(exchange, if (signed(exchange)) initAnswer(exchange) else error(401, "bad signature"))
            path == "/dynamicConfig" -> json(exchange, JSONObject().put("error_code", 200).put("result", readJson("dynamicConfig.json")))
            path == "/homeAD" -> json(exchange, withHost(readJson("homeAD.json")))
            path == "/advert" -> json(exchange, withHost(readJson("advert.json")))
            path == "/appCheck" -> json(exchange, appCheckAnswer(exchange))
            path == "/hoo/config" -> json(exchange, hooConfigAnswer())
            path.startsWith("/hoo/") -> zips[path.removePrefix("/")]?.let { send(exchange, 200, it, "application/zip") }
                ?: send(exchange, 404, ByteArray(0), "text/plain")
            path == "/taskTrigger" -> json(exchange, taskAnswer(query + parseQuery(exchange.requestBody.readBytes().toString(Charsets.UTF_8))))
            path == "/newsDetail" -> {
                val file = File(dataDir, "newsDetail/${File(query["id"] ?: "").name}.json")
                if (file.isFile) json(exchange, JSONObject(file.readText()))  // the app reads the detail's fields at the top
                else json(exchange, error(404, "no news ${query["id"]}"))
            }
            path.startsWith("/files/") -> {
                val name = path.removePrefix("/files/")
                val zip = zips[name]
                val file = File(dataDir, "files/${File(name).name}")
                when {
                    zip != null -> send(exchange, 200, zip, "application/zip")
                    file.isFile -> send(exchange, 200, file.readBytes(), if (name.endsWith(".png")) "image/png" else "application/octet-stream")
                    else -> send(exchange, 404, ByteArray(0), "text/plain")
                }
            }
            path.endsWith(".m3u8") && File(dataDir, "media/${File(path).name}").isFile ->
                send(exchange, 200, File(dataDir, "media/${File(path).name}").readBytes(), "application/vnd.apple.mpegurl")
            else -> send(exchange, 404, ByteArray(0), "text/plain")
        }
    }

    /** Each part is offered when the client's version (sent in its headers) differs from the one held here. */
    private fun initAnswer(exchange: HttpExchange): JSONObject {
        val headers = exchange.requestHeaders
        val newsVersion = File(dataDir, "news/version.txt").readText().trim()
        val configVersion = JSONObject(File(dataDir, "configs/main.json").readText())
            .getJSONObject("basicInfo").getString("configVersion")
        val themeFile = File(dataDir, "theme/theme.json")
        val theme = if (themeFile.exists()) JSONObject(themeFile.readText()) else null
        val result = JSONObject()
            .put("news", JSONObject().put("version", newsVersion)
                .put("is_update", changed(headers.getFirst("X-APP-NEWS-VERSION"), newsVersion))
                .put("download_url", "$host/files/news.zip"))
            .put("configs", JSONObject().put("version", configVersion)
                .put("is_update", changed(headers.getFirst("X-APP-CONFIG-VERSION"), configVersion))
                .put("config_url", "$host/files/configs.zip"))
            .put("theme", JSONObject().put("enable", if (theme != null) 1 else 0)
                .put("is_update", if (theme != null) changed(headers.getFirst("X-APP-THEME-VERSION"), theme.get("version").toString()) else 0)
                .put("version", theme?.get("version")?.toString() ?: "")
                .put("id", theme?.get("id")?.toString() ?: "")
                .put("type", theme?.optString("type") ?: "")
                .put("start_time", theme?.get("startTime")?.toString() ?: "")
                .put("end_time", theme?.get("endTime")?.toString() ?: "")
                .put("download_url", "$host/files/theme.zip"))
            .put("dynamicSwitch", JSONObject())
        return JSONObject().put("error_code", 200).put("error_message", "").put("result", result)
    }

    /** An update is offered when the held version code is above the client's. */
    private fun appCheckAnswer(exchange: HttpExchange): JSONObject {
        val release = readJson("appVersion.json")
        val client = exchange.requestHeaders.getFirst("X-APP-VERSIONCODE")?.toIntOrNull() ?: 0
        val newer = release.getString("version_code").toInt() > client
        return JSONObject().put("error_code", 200).put("error_message", "")
            .put("result", release.put("is_update", if (newer) "1" else "0"))
    }

    /** A task the server holds (tasks.json, by task_key) is done: its template comes back; an unknown key is an error. */
    private fun taskAnswer(params: Map<String, String>): JSONObject {
        val key = params["task_key"] ?: return error(400, "no task_key")
        if (params["timestamp"].isNullOrEmpty()) return error(400, "no timestamp")
        val tasks = readJson("tasks.json")
        if (!tasks.has(key)) return error(404, "no task $key")
        val template = tasks.getJSONObject(key).put("template_key", key).put("template_href", "").put("privileges", JSONArray())
        return JSONObject().put("error_code", 200).put("error_message", "")
            .put("result", JSONObject().put("taskKey", key).put("template", template))
    }

    /** X-API-SIGNATURE must be md5(appId + appSecret + X-API-TIMESTAMP) with the app's id and secret held here. */
    private fun signed(exchange: HttpExchange): Boolean {
        val basicInfo = JSONObject(File(dataDir, "configs/main.json").readText()).getJSONObject("basicInfo")
        val timestamp = exchange.requestHeaders.getFirst("X-API-TIMESTAMP") ?: return false
        return exchange.requestHeaders.getFirst("X-API-SIGNATURE") ==
            md5(basicInfo.getString("appId") + basicInfo.getString("appSecret") + timestamp)
    }

    /** The Hoo SDK's config: each mini program in data/hoo (a folder holding its manifest.json), with its version and package address. */
    private fun hooConfigAnswer(): JSONObject {
        val result = JSONObject()
        hooFolders().forEach {
            val version = JSONObject(File(it, "manifest.json").readText()).getJSONObject("version").getString("name")
            result.put(it.name, JSONObject().put("version", version).put("url", "$host/hoo/${it.name}.wgt"))
        }
        return JSONObject().put("code", 200).put("result", result)
    }

    private fun hooFolders() = File(dataDir, "hoo").listFiles { f -> File(f, "manifest.json").isFile }.orEmpty().sorted()

    private fun changed(client: String?, held: String) = if (client == held) 0 else 1

    /** The "configs" file the app reads: each page's JSON as a string under its sign ("main" and one per tab). */
    private fun configsFile(): String {
        val configs = JSONObject()
        File(dataDir, "configs").listFiles { f -> f.name.endsWith(".json") }!!.sorted()
            .forEach { configs.put(it.name.removeSuffix(".json"), JSONObject(it.readText()).toString()) }
        return configs.toString()
    }

    private fun readJson(name: String) = JSONObject(File(dataDir, name).readText())

    /** "{server}" in the held ads becomes this server's address. */
    private fun withHost(json: JSONObject): JSONObject = JSONObject(json.toString().replace("{server}", host))

    private fun error(code: Int, message: String) = JSONObject().put("error_code", code).put("error_message", message)

    private fun zipFolder(folder: File): ByteArray =
        zipOf(folder.walkTopDown().filter { it.isFile }.associate { it.relativeTo(folder).invariantSeparatorsPath to it.readBytes() })

    private fun zipOf(entries: Map<String, ByteArray>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            entries.toSortedMap().forEach { (name, bytes) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(bytes)
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    private fun json(exchange: HttpExchange, body: JSONObject) =
        send(exchange, 200, body.toString().toByteArray(), "application/json; charset=utf-8")

    private fun send(exchange: HttpExchange, code: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
        exchange.close()
    }

    private fun parseQuery(raw: String?): Map<String, String> = raw?.split("&")?.filter { it.contains("=") }
        ?.associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        ?: emptyMap()

    companion object {
        /** The port the bundled config's api hosts name; -Dstub.port changes where this server listens. */
        const val DEFAULT_PORT = 8787

        fun md5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}

fun main() {
    val server = StubServer(System.getProperty("stub.port")?.toInt() ?: StubServer.DEFAULT_PORT).start()
    println("stub server on http://127.0.0.1:${server.port}")
}
