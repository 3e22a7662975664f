/*
 * Fetches a video's details by sid and writes a playable copy into the caller's ObjectRef. The
 * shared current item is then replaced on the main thread, but only if it still has the same id. A
 * non-success response leaves the ref untouched, and any exception is printed and swallowed.
 */
package com.elbedex.allinoneott

import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

suspend fun fetchVideoDetails(item: VideoItem, playableItem: Ref.ObjectRef<VideoItem>) {
    try {
        val client = OkHttpClient()
        val req = Request.Builder().url("${DynamicConfig.DETAIL_API_BASE}${item.sid}").build()
        val res = client.newCall(req).execute()

        if (res.isSuccessful) {
            val json = Gson().fromJson(res.body?.string(), ApiDetailResponse::class.java)
            val newHeaders = mutableMapOf<String, String>()

            json.referer?.let { newHeaders["Referer"] = it }
            json.user_agent?.let { newHeaders["User-Agent"] = it }

            // stream_url takes the API's m3u8 as is, even when null, while the title and poster
            // fall back to the item's own values.
            val finalM3u8 = json.m3u8
            val finalPoster = json.poster ?: item.poster
            val finalTitle = json.title ?: item.title

            // headers stays null rather than an empty map when the response gives neither a
            // referer nor a user agent.
            playableItem.element = item.copy(
                title = finalTitle,
                poster = finalPoster,
                stream_url = finalM3u8,
                headers = if (newHeaders.isNotEmpty()) newHeaders else null
            )

            withContext(Dispatchers.Main) {
                if (VideoDataHolder.currentItem?.id == item.id) {
                    VideoDataHolder.currentItem = playableItem.element
                }
            }
        } else {
            res.close()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
