// Stand-in for the app's backend, which can't be had here: a small working server on okhttp3's
// MockWebServer that computes every answer from stubs/catalog.json. It serves the master config
// (its URLs pointing at this server), home documents, the slider, details by id, widgets by slug,
// search by title, an M3U and an OttResponse playlist, the global headers, a placeholder image,
// tiny silent WAV media, and the auth endpoint, which keeps the accounts it registers and answers
// unpaid (a valid_until in the past).
package com.elbedex.allinoneott

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class BackendStandIn(private val stubsDir: File = File("stubs")) {
    val server = MockWebServer()
    lateinit var catalog: JsonObject
    private lateinit var base: String
    private val accounts = mutableMapOf<String, Pair<String, String>>()
    private val gson = Gson()

    /** Starts on 127.0.0.1 at a free port and gives the base URL. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        base = "http://127.0.0.1:${server.port}"
        catalog = JsonParser.parseString(File(stubsDir, "catalog.json").readText().replace("{base}", base)).asJsonObject
        return base
    }

    fun shutdown() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return notFound()
        val path = url.encodedPath
        return when {
            path == "/master.json" -> json(catalog["master"])
            path == "/headers" -> json(catalog["global_headers"])
            path == "/slider" -> json(catalog["slider"])
            path == "/home" -> catalog.getAsJsonObject("homes")[url.queryParameter("tab") ?: "home"]?.let { json(expandHome(it.asJsonObject)) } ?: notFound()
            path == "/detail" -> titles()[url.queryParameter("id").orEmpty()]?.let { json(detail(url.queryParameter("id")!!, it.asJsonObject)) } ?: notFound()
            path == "/widget" -> json(JsonArray().apply { allSections().filter { it["slug"]?.asString == url.queryParameter("slug") }.forEach { add(expandSection(it)) } })
            path == "/search" -> json(search(url.queryParameter("s").orEmpty()))
            path == "/playlist.m3u" -> MockResponse().setBody(m3u())
            path == "/ott.json" -> json(catalog["ott"])
            path == "/auth" && request.method == "POST" -> json(auth(JsonParser.parseString(request.body.readUtf8()).asJsonObject))
            path.startsWith("/image/") -> MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(File(stubsDir, "placeholder.png").readBytes()))
            path.startsWith("/media/") -> MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(silentWav(10)))
            else -> notFound()
        }
    }

    private fun json(element: JsonElement?) = if (element == null) notFound()
    else MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(element))

    private fun notFound() = MockResponse().setResponseCode(404).setBody("{\"status\":\"error\",\"message\":\"Not found\"}")

    private fun titles() = catalog.getAsJsonObject("titles")

    private fun apiItem(sid: String) = JsonObject().apply {
        addProperty("title", titles().getAsJsonObject(sid)["title"].asString)
        addProperty("sid", sid)
        addProperty("portrait", "$base/image/$sid-portrait.png")
        addProperty("landscape", "$base/image/$sid-landscape.png")
    }

    private fun allSections() = catalog.getAsJsonObject("homes").entrySet()
        .flatMap { it.value.asJsonObject.getAsJsonArray("sections")?.map { section -> section.asJsonObject }.orEmpty() }

    private fun expandSection(section: JsonObject) = section.deepCopy().apply {
        add("items", JsonArray().apply { section.getAsJsonArray("items").forEach { add(apiItem(it.asString)) } })
    }

    private fun expandHome(home: JsonObject) = home.deepCopy().apply {
        home.getAsJsonArray("sections")?.let { sections -> add("sections", JsonArray().apply { sections.forEach { add(expandSection(it.asJsonObject)) } }) }
    }

    private fun detail(id: String, title: JsonObject) = title.deepCopy().apply {
        addProperty("id", id)
        addProperty("poster_landscape", "$base/image/$id-landscape.png")
        addProperty("poster", "$base/image/$id-portrait.png")
        add("more_like_this", JsonArray().apply { title.getAsJsonArray("more_like_this")?.forEach { add(apiItem(it.asString)) } })
        getAsJsonArray("seasons")?.flatMap { it.asJsonObject.getAsJsonArray("episodes") }?.forEach {
            it.asJsonObject.addProperty("poster", "$base/image/${it.asJsonObject["id"].asString}.png")
        }
    }

    private fun search(query: String) = JsonArray().apply {
        titles().keySet().filter { query.isNotBlank() && titles().getAsJsonObject(it)["title"].asString.contains(query.trim(), ignoreCase = true) }
            .forEach { add(apiItem(it)) }
    }

    private fun m3u() = buildString {
        appendLine("#EXTM3U")
        catalog.getAsJsonArray("channels").map { it.asJsonObject }.forEach { channel ->
            val logo = channel["logo"]?.asString?.let { " tvg-logo=\"$it\"" }.orEmpty()
            appendLine("#EXTINF:-1$logo,${channel["name"].asString}")
            channel["referrer"]?.let { appendLine("#EXTVLCOPT:http-referrer=${it.asString}") }
            channel["user_agent"]?.let { appendLine("#EXTVLCOPT:http-user-agent=${it.asString}") }
            appendLine(channel["url"].asString)
        }
    }

    private fun auth(body: JsonObject): JsonObject {
        val email = body["email"]?.asString.orEmpty().lowercase()
        val password = body["password"]?.asString.orEmpty()
        val error = when (body["action"]?.asString) {
            "register" -> when {
                email.isEmpty() || password.isEmpty() -> "Email and password are required"
                email in accounts -> "Account already exists"
                else -> { accounts[email] = password to body["name"]?.asString.orEmpty(); null }
            }
            "login" -> if (accounts[email]?.first == password) null else "Invalid email or password"
            else -> "Unknown action"
        }
        return JsonObject().apply {
            addProperty("status", if (error == null) "success" else "error")
            addProperty("message", error ?: "Welcome")
            if (error == null) {
                addProperty("user_email", email)
                addProperty("user_name", accounts.getValue(email).second)
                addProperty("valid_until", catalog["unpaid_valid_until"].asString)
            }
        }
    }

    /** Silence as 8-bit mono PCM at 8 kHz in a WAV container. */
    private fun silentWav(seconds: Int): ByteArray {
        val rate = 8000
        val data = rate * seconds
        val header = Buffer().writeUtf8("RIFF").writeIntLe(36 + data).writeUtf8("WAVEfmt ")
            .writeIntLe(16).writeShortLe(1).writeShortLe(1).writeIntLe(rate).writeIntLe(rate).writeShortLe(1).writeShortLe(8)
            .writeUtf8("data").writeIntLe(data)
        return header.readByteArray() + ByteArray(data) { 0x80.toByte() }
    }
}
