package com.elbedex.allinoneott

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

private val httpClient = OkHttpClient()

/**
 * Downloads a URL's body as text off the main thread; a failed status throws.
 */
suspend fun fetchText(url: String): String = withContext(Dispatchers.IO) {
    httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
        if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
        response.body?.string().orEmpty()
    }
}
