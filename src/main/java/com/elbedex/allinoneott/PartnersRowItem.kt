/*
 * Draws a headed horizontal row of partner logo cards. Tapping a card opens the grid route with
 * the partner name, its playlist URL and the m3u type, each value URL-encoded.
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

class PartnersRowItem(private val partners: List<PlatformItem>, private val nav: NavController) {
    @Composable
    fun LazyItemScope.Content() {
        SectionHeader("Partners", null) 
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // A missing playlist_url becomes an empty u value. Navigation errors are only printed,
            // so a failed tap does nothing visible.
            items(partners) { p -> LogoCard(p) { try { nav.navigate("grid?t=${java.net.URLEncoder.encode(p.name, "UTF-8")}&u=${java.net.URLEncoder.encode(p.playlist_url ?: "", "UTF-8")}&type=m3u") } catch(e: Exception) { e.printStackTrace() } } }
        }
    }
}
