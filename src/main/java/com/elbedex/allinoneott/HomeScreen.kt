/*
 * Builds a home page from a HomeResponse. A LaunchedEffect keyed on id and api fetches the
 * document from api, or from MAIN_JSON_URL when api is empty; only the main home (id home, no api)
 * also loads the slider list. History is read from AppManager at start and again on each resume or
 * change of playerState. Sections are split into banners, which go to the top bar, and rows that
 * have items. Everything is laid out as items of one LazyColumn, and search replaces the whole
 * page while it is active.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.navigation.NavController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A home: the document at api, else MAIN_JSON_URL; the main home also shows the slider.
 */
@Composable
fun HomeScreen(nav: NavController, id: String, api: String) {
    val context = LocalContext.current
    var home by remember { mutableStateOf<HomeResponse?>(null) }
    var failed by remember { mutableStateOf(false) }
    val sliderItems = remember { mutableStateOf<List<SliderItem>>(emptyList()) }
    val isSearchActive = remember { mutableStateOf(false) }
    val topBarBgColor = remember { mutableStateOf(Color.Black) }
    // Read once at first composition; later reads come from the LifecycleResumeEffect below.
    val history = remember { mutableStateOf(AppManager.getHistory(context)) }

    LaunchedEffect(id, api) {
        try {
            // A thrown fetch or parse sets failed and leaves home null. The top bar still renders,
            // with an error line under it.
            home = Gson().fromJson(fetchText(api.ifEmpty { DynamicConfig.MAIN_JSON_URL }), HomeResponse::class.java)
        } catch (e: Exception) {
            failed = true
        }
        // The slider loads in the same coroutine after the home document, and a failure there only
        // logs.
        if (id == "home" && api.isEmpty()) {
            try {
                val type = object : TypeToken<List<SliderItem>>() {}.type
                sliderItems.value = Gson().fromJson<List<SliderItem>>(fetchText(DynamicConfig.SLIDER_JSON_URL), type) ?: emptyList()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    // Progress is saved when the player closes, so the history is read again then and on resume.
    LifecycleResumeEffect(VideoDataHolder.playerState) {
        history.value = AppManager.getHistory(context)
        // There is nothing to undo on pause.
        onPauseOrDispose { }
    }

    // The effect and the states sit above this return, so closing search brings the page back
    // without refetching.
    if (isSearchActive.value) {
        SearchView(nav) { isSearchActive.value = false }
        return
    }
    val sections = home?.sections.orEmpty()
    // A section whose slug contains "banner" goes to the top bar. Of the rest, only sections with
    // items become rows, and a null slug counts as a row.
    val banners = sections.filter { it.slug.orEmpty().contains("banner") }
    val rows = sections.filter { !it.slug.orEmpty().contains("banner") && !it.items.isNullOrEmpty() }
    val platforms = home?.platforms.orEmpty()
    val liveChannels = home?.live_channels.orEmpty()
    val partners = home?.partners.orEmpty()
    // Receives the MutableState holders themselves rather than their values, so writes through
    // them reach this screen.
    val screenItem = DynamicContentScreenItem(nav, home?.tabs.orEmpty(), context, banners, isSearchActive, sliderItems, topBarBgColor, history)

    // A row's header and cards are emitted side by side, so each row item stacks them in a Column.
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 80.dp)) {
        item {
            // this@item supplies the LazyItemScope receiver that Content needs inside screenItem's
            // scope.
            Box(modifier = Modifier.background(topBarBgColor.value)) { with(screenItem) { this@item.Content() } }
        }
        if (failed) item { Text("Could not load this page", color = Color.LightGray, modifier = Modifier.padding(16.dp)) }
        // Shown only when there is history. The row gets the same state holder that resume
        // refreshes.
        if (history.value.isNotEmpty()) item { Column { ContinueWatchingRow(context, nav, history).invoke(this@item) } }
        if (platforms.isNotEmpty()) item {
            LazyRow(contentPadding = PaddingValues(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                items(platforms.size) { index -> with(PlatformItemContent(platforms, nav)) { Content(index) } }
            }
        }
        if (liveChannels.isNotEmpty()) item { Column { with(LiveChannelsRowItem(liveChannels, nav)) { this@item.Content() } } }
        if (partners.isNotEmpty()) item { Column { with(PartnersRowItem(partners, nav)) { this@item.Content() } } }
        // Each row is its own LazyColumn item, so rows compose only as they scroll into view.
        items(rows.size) { index -> Column { DynamicContentSectionItem(rows, nav).invoke(this@items, index) } }
    }
}
