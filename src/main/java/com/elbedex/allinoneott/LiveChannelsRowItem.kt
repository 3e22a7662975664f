/*
 * Draws a headed horizontal row of logo cards for live channels. Tapping a card navigates to the
 * grid route with the channel name, its playlist URL and the m3u type, each value URL-encoded.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

class LiveChannelsRowItem(private val channels: List<PlatformItem>, private val nav: NavController) {
    @Composable
    fun LazyItemScope.Content() {
        SectionHeader("Live Channels", null) 
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // A null playlist_url is sent as an empty u parameter. Any navigation exception is
            // printed and swallowed, so a bad route leaves the screen unchanged.
            items(channels) { item -> LogoCard(item) { try { nav.navigate("grid?t=${java.net.URLEncoder.encode(item.name, "UTF-8")}&u=${java.net.URLEncoder.encode(item.playlist_url ?: "", "UTF-8")}&type=m3u") } catch(e: Exception) { e.printStackTrace() } } }
        }
    }
}
