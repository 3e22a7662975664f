/*
 * Shows a grid of playable items loaded from a URL. A LaunchedEffect fetches the text and parses
 * it either as an M3U playlist or as OttResponse JSON, depending on type. items is null while
 * loading and shows a spinner. It becomes an empty list on any failure or when nothing is
 * playable, and then a message shows; otherwise an adaptive grid is filled. A tap goes through
 * attemptPlay and, if allowed, writes the item, the whole list and the fullscreen state into
 * VideoDataHolder; MainActivity reads that state to show the player.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.gson.Gson

/**
 * The playable items of an M3U playlist (type m3u) or an OttResponse (type json) under a title;
 * a tap plays one with the whole list as the playlist.
 */
@Composable
fun GridScreen(title: String, url: String, type: String) {
    val context = LocalContext.current
    var items by remember { mutableStateOf<List<VideoItem>?>(null) }
    LaunchedEffect(url, type) {
        // Any exception from the fetch or the parse becomes an empty list, so the screen shows
        // "Nothing to show" rather than an error.
        items = try {
            val text = fetchText(url)
            // Any type other than "m3u", an empty one included, is parsed as OttResponse JSON.
            if (type == "m3u") parseM3u(text) else ottVideoItems(Gson().fromJson(text, OttResponse::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(16.dp))
        // Local copy so the null and empty checks below can smart cast.
        val list = items
        when {
            list == null -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = brandRed) }
            list.isEmpty() -> Text("Nothing to show", color = Color.LightGray, modifier = Modifier.padding(16.dp))
            else -> LazyVerticalGrid(
                columns = GridCells.Adaptive(110.dp),
                contentPadding = PaddingValues(16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Every tile passes the full list, not just the tapped item, as the current
                // playlist.
                items(list.size) { index ->
                    val item = list[index]
                    Column(modifier = Modifier.clickable {
                        attemptPlay(context) {
                            VideoDataHolder.currentItem = item
                            VideoDataHolder.currentPlaylist = list
                            // Switching playerState to FULLSCREEN makes MainActivity compose
                            // PlayerScreen over this grid.
                            VideoDataHolder.playerState = PlayerState.FULLSCREEN
                        }
                    }) {
                        AsyncImage(
                            model = ImageRequest.Builder(context).data(item.poster).error(R.drawable.fallback_logo).build(),
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth().height(80.dp).clip(RoundedCornerShape(6.dp)).background(Color(0xFF222222)),
                            contentScale = ContentScale.Fit
                        )
                        Text(item.title, color = Color.White, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
            }
        }
    }
}

/**
 * Captures the text between the quotes of tvg-logo="..."; an empty value gives an empty logo.
 */
private val tvgLogo = Regex("tvg-logo=\"([^\"]*)\"")

/**
 * Reads an M3U playlist: each #EXTINF line gives a title (after the comma that follows its
 * attributes) and a tvg-logo, #EXTVLCOPT http-referrer / http-user-agent lines give headers, and
 * the next URL line makes a live item.
 */
fun parseM3u(text: String): List<VideoItem> {
    val items = mutableListOf<VideoItem>()
    var title: String? = null
    var logo = ""
    val headers = mutableMapOf<String, String>()
    // Lines are trimmed and blank ones dropped, so indentation and CRLF endings don't matter.
    for (line in text.lineSequence().map { it.trim() }.filter { it.isNotEmpty() }) {
        when {
            line.startsWith("#EXTINF") -> {
                // Takes the text after the last double quote, then after the first comma, so
                // commas inside quoted attributes don't cut the title. For example, #EXTINF:-1
                // tvg-logo="a.png",News One gives News One. With no comma, the whole remainder
                // becomes the title.
                title = line.substring(line.lastIndexOf('"') + 1).substringAfter(',').trim()
                logo = tvgLogo.find(line)?.groupValues?.get(1).orEmpty()
                // Headers belong to the entry they follow, so each #EXTINF starts an empty set.
                // #EXTVLCOPT lines apply only when they come after it.
                headers.clear()
            }
            // The value is everything after the first '='.
            line.startsWith("#EXTVLCOPT:http-referrer=") -> headers["Referer"] = line.substringAfter('=')
            line.startsWith("#EXTVLCOPT:http-user-agent=") -> headers["User-Agent"] = line.substringAfter('=')
            // Other directives, #EXTM3U included, are ignored.
            line.startsWith("#") -> {}
            // A URL counts only after an #EXTINF. Because title is reset, a second URL without a
            // new #EXTINF is skipped.
            title != null -> {
                // The URL serves as both id and stream. The headers are copied so the next clear()
                // can't empty them, and an empty set becomes null.
                items += VideoItem(id = line, title = title, poster = logo, stream_url = line, headers = headers.toMap().ifEmpty { null }, isLive = true)
                title = null
            }
        }
    }
    return items
}

/**
 * Hero items come first, then each category's items in order. Entries without a stream_url are
 * dropped, and a missing id falls back to the stream URL, which the filter has made non-null.
 */
private fun ottVideoItems(response: OttResponse?): List<VideoItem> {
    val ottItems = response?.hero.orEmpty() + response?.categories.orEmpty().flatMap { it.items.orEmpty() }
    return ottItems.filter { !it.stream_url.isNullOrEmpty() }.map {
        VideoItem(id = it.id ?: it.stream_url!!, title = it.title.orEmpty(), poster = it.poster.orEmpty(), stream_url = it.stream_url, headers = it.headers)
    }
}
