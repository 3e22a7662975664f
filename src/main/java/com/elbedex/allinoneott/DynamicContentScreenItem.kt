/*
 * Builds one lazy-list entry: a column with the top bar, then a slider made either from the given
 * slider items or, if there are none, from all banner section items. It shares state with its
 * caller through MutableState fields: the top bar's search callback sets isSearchActive, slider
 * colour changes write topBarBgColor, and clicks read history for a resume position. Clicks on a
 * slider item go through attemptPlay and then either start fullscreen playback through
 * VideoDataHolder or open a details route. Clicks on a banner slide always open details.
 */
package com.elbedex.allinoneott

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import java.util.ArrayList
import java.util.UUID

class DynamicContentScreenItem(
    private val nav: NavController,
    private val extraTabs: List<TabItem>,
    private val context: Context,
    private val banners: List<ApiSection>,
    private val isSearchActive: MutableState<Boolean>,
    private val sliderItems: MutableState<List<SliderItem>>,
    private val topBarBgColor: MutableState<Color>,
    private val history: MutableState<List<VideoItem>>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The search callback only sets isSearchActive to true; nothing here sets it back to
            // false.
            TopBarContent(nav, extraTabs) { isSearchActive.value = true }
            if (sliderItems.value.isNotEmpty()) {
                val slides = sliderItems.value
                // With no keys, remember keeps the first lambda across recompositions, which works
                // because the lambda only writes the shared topBarBgColor state.
                val onColorChange = remember { { color: Color -> topBarBgColor.value = color } }
                // The lambda is rebuilt when context or nav changes; history is a MutableState
                // read at click time, so the latest list is used.
                val onItemClick = remember(context, nav) {
                    { item: SliderItem ->
                        attemptPlay(context) {
                            // Play directly when the slide carries a stream, resuming from history; otherwise open details
                            val savedItem = history.value.firstOrNull { it.id == item.sid }
                            if (!item.stream_url.isNullOrEmpty()) {
                                val vItem = VideoItem(
                                    id = item.sid ?: UUID.randomUUID().toString(),
                                    title = item.title ?: "",
                                    poster = item.poster ?: "",
                                    stream_url = item.stream_url,
                                    savedPosition = savedItem?.savedPosition ?: 0L
                                )
                                // No navigation happens on this path; playback is requested only
                                // by setting these shared holder fields to a one-item playlist.
                                VideoDataHolder.currentItem = vItem
                                VideoDataHolder.currentPlaylist = listOf(vItem)
                                VideoDataHolder.playerState = PlayerState.FULLSCREEN
                            } else {
                                // String concatenation turns a null sid into the route text
                                // "details/null".
                                nav.navigate("details/" + item.sid)
                            }
                        }
                    }
                }
                NetflixStyleSlider(slides, nav, onColorChange, onItemClick)
            } else if (banners.isNotEmpty()) {
                // Without slider items, build the slider from all banner section items
                val bannerItems = ArrayList<ApiItem>()
                for (section in banners) {
                    // Sections with null items add nothing, so sections with 3, null and 2 items
                    // give 5 slides in section order.
                    val items = section.items ?: emptyList()
                    bannerItems.addAll(items)
                }
                // If every section is empty, no slider is drawn.
                if (bannerItems.isNotEmpty()) {
                    val bannerSlides = ArrayList<SliderItem>(bannerItems.size)
                    for (item in bannerItems) {
                        // Uses the landscape image first and falls back to portrait; if both are
                        // null, the image is null.
                        val image = item.landscape ?: item.portrait
                        bannerSlides.add(SliderItem(item.title, item.sid, image, "New \u2022 Trending", null))
                    }
                    val onColorChange = remember { { color: Color -> topBarBgColor.value = color } }
                    // Banner slides skip attemptPlay and always open details.
                    val onItemClick = remember(nav) { { sItem: SliderItem -> nav.navigate("details/" + sItem.sid) } }
                    NetflixStyleSlider(bannerSlides, nav, onColorChange, onItemClick)
                }
            }
        }
    }
}
