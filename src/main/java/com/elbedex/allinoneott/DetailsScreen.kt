/*
 * Shows one item's detail page. A LaunchedEffect keyed on the id fetches and parses the detail
 * JSON into state; until it arrives the screen shows a spinner, or a message once the fetch has
 * failed. Once loaded, a single LazyColumn holds the landscape poster, the facts and Play button,
 * a season picker, the chosen season's episodes and a more-like-this row. The Play button and
 * episode taps both pass through attemptPlay and then playDetail. playDetail either hands on a
 * stream the item already has or first resolves one on the IO dispatcher, and it reports progress
 * through the shared loading flag.
 */
package com.elbedex.allinoneott

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * An item's info, its seasons and episodes, and more like it; play goes through attemptPlay.
 */
@Composable
fun DetailsScreen(nav: NavController, id: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null until the fetch parses. It also stays null if the fetch or the parse throws, and that
    // is how failed is worked out below.
    var detail by remember { mutableStateOf<InfoDetailResponse?>(null) }
    var failed by remember { mutableStateOf(false) }
    // The Play button and the episode rows share this flag through the callbacks they give
    // playDetail. While it is true the Play button is disabled and reads Loading.
    var loading by remember { mutableStateOf(false) }
    // Index into seasons. It changes only when a chip is tapped, and getOrNull below turns an
    // index past the end into an empty episode list.
    var seasonIndex by remember { mutableIntStateOf(0) }
    // Keyed on id, so navigating to another id reruns the fetch.
    LaunchedEffect(id) {
        try {
            detail = Gson().fromJson(fetchText(DynamicConfig.DETAIL_API_BASE + id), InfoDetailResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set after the try in both cases. A parse that yields null, such as Gson's result for an
        // empty body, counts as a failure just like a thrown exception.
        failed = detail == null
    }

    // Copied to a local val so the non-null smart cast holds below; a delegated state property
    // can't be smart cast.
    val info = detail
    // Before the fetch ends, failed is false, so the spinner shows; after a failure the text
    // replaces it.
    if (info == null) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (failed) Text("Details not available", color = Color.LightGray) else CircularProgressIndicator(color = brandRed)
        }
        return
    }
    // A missing seasons list acts as an empty one, so there are no chips and no episodes.
    val seasons = info.seasons.orEmpty()
    // The Play button's playlist is always the first season's episodes, whichever season is
    // selected below.
    val related = seasons.firstOrNull()?.episodes.orEmpty().map { it.toVideoItem() }
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 80.dp)) {
        item {
            AsyncImage(
                model = ImageRequest.Builder(context).data(info.poster_landscape).error(R.drawable.fallback_logo).build(),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(220.dp).background(Color(0xFF222222)),
                contentScale = ContentScale.Crop
            )
        }
        item {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(info.title.orEmpty(), color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                // Only the facts that are present are joined, with two spaces between them. For
                // example, year 2021 and rating 16+ with the rest null give "2021  16+".
                val facts = listOfNotNull(info.match_percentage, info.release_year, info.age_rating, info.duration, info.quality)
                if (facts.isNotEmpty()) Text(facts.joinToString("  "), color = Color.LightGray, fontSize = 13.sp)
                // Uses the route id as both id and sid. loading turns true only inside the
                // attemptPlay action, so an expired subscription leaves the button enabled.
                Button(enabled = !loading, modifier = Modifier.fillMaxWidth(), onClick = {
                    val video = VideoItem(id = id, title = info.title.orEmpty(), poster = info.poster_landscape.orEmpty(), stream_url = info.stream_url, sid = id)
                    attemptPlay(context) {
                        loading = true
                        // notifyPlayLoadingDone is how playDetail ends the loading state when no
                        // stream turns up.
                        playDetail(context, scope, video, related, { loading = it }, ::notifyPlayLoadingDone)
                    }
                }) {
                    Icon(Icons.Filled.PlayArrow, contentDescription = null)
                    Text(if (loading) "Loading" else "Play")
                }
                info.description?.let { Text(it, color = Color.White, fontSize = 14.sp) }
                // Each labelled field shows only when it is non-null and non-empty, in this fixed
                // order.
                listOf("Cast" to info.cast, "Director" to info.director, "Writer" to info.writer, "Genres" to info.genres, "Tags" to info.tags)
                    .filter { !it.second.isNullOrEmpty() }
                    .forEach { (label, value) -> Text("$label: $value", color = Color.LightGray, fontSize = 13.sp) }
            }
        }
        // Chips appear only with two or more seasons. With one season, its episodes still list
        // below.
        if (seasons.size > 1) item {
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(seasons.size) { index ->
                    FilterChip(selected = index == seasonIndex, onClick = { seasonIndex = index }, label = { Text(seasons[index].season_name ?: "Season ${index + 1}") })
                }
            }
        }
        // Recomputed on every recomposition, so tapping a chip swaps the episode rows and their
        // playlist together.
        val season = seasons.getOrNull(seasonIndex)
        val episodes = season?.episodes.orEmpty()
        val playlist = episodes.map { it.toVideoItem() }
        items(episodes.size) { index ->
            val episode = episodes[index]
            Row(
                modifier = Modifier.fillMaxWidth().clickable {
                    // An episode plays with its own season as the playlist. It doesn't set loading
                    // first, but playDetail's callbacks can still change it.
                    attemptPlay(context) { playDetail(context, scope, playlist[index], playlist, { loading = it }, ::notifyEpisodeLoadingDone) }
                }.padding(horizontal = 16.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    model = ImageRequest.Builder(context).data(episode.poster).error(R.drawable.fallback_logo).build(),
                    contentDescription = null,
                    modifier = Modifier.width(120.dp).height(68.dp).background(Color(0xFF222222)),
                    contentScale = ContentScale.Crop
                )
                Column(modifier = Modifier.padding(start = 12.dp)) {
                    Text(episode.title.orEmpty(), color = Color.White, fontSize = 14.sp)
                    episode.duration?.let { Text(it, color = Color.LightGray, fontSize = 12.sp) }
                }
            }
        }
        // The row is left out when the list is null or empty. Each card opens its item through
        // OpenItemAction.
        val moreLikeThis = info.more_like_this.orEmpty()
        if (moreLikeThis.isNotEmpty()) item {
            Column {
                SectionHeader("More like this", null)
                LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    items(moreLikeThis.size) { index -> PosterCard(moreLikeThis[index], OpenItemAction(nav, moreLikeThis[index])) }
                }
            }
        }
    }
}

/**
 * The VideoItem id is set only when the episode has one; otherwise the constructor's default
 * stays. sid takes the episode id in either case.
 */
private fun EpisodeItem.toVideoItem(): VideoItem {
    val base = VideoItem(title = title.orEmpty(), poster = poster.orEmpty(), stream_url = stream_url, sid = id)
    return if (id != null) base.copy(id = id) else base
}

/**
 * Plays the item's own stream, else the stream and headers that fetchVideoDetails finds for it;
 * without either the loading state ends through notifyDone.
 */
private fun playDetail(
    context: Context,
    scope: CoroutineScope,
    video: VideoItem,
    related: List<VideoItem>,
    loadingState: (Boolean) -> Unit,
    notifyDone: ((Boolean) -> Unit) -> Unit
) {
    // A stream already on the item skips the lookup and is published at once.
    if (!video.stream_url.isNullOrEmpty()) {
        publishFetchedVideo(video, related, loadingState)
        return
    }
    // Runs in the screen's remembered scope, so the lookup is cancelled if the screen leaves
    // composition.
    scope.launch {
        // fetchVideoDetails gets a mutable holder preset to the original video. Whatever item it
        // leaves in element is the one checked and played.
        val playable = Ref.ObjectRef<VideoItem>().apply { element = video }
        // Only the lookup runs on the IO dispatcher. The result is handled back in the scope's own
        // context, where the Toast is shown.
        withContext(Dispatchers.IO) { fetchVideoDetails(video, playable) }
        if (!playable.element.stream_url.isNullOrEmpty()) {
            publishFetchedVideo(playable.element, related, loadingState)
        } else {
            // With no stream, notifyDone ends the loading state before the toast appears.
            notifyDone(loadingState)
            Toast.makeText(context, "Stream not available", Toast.LENGTH_SHORT).show()
        }
    }
}
