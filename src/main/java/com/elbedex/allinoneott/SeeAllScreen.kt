/*
 * Loads the items of one section from the widget endpoint and shows them under the stored section
 * title in an adaptive poster grid. Both the slug and the title are read from VideoDataHolder, not
 * from navigation arguments. A LaunchedEffect downloads the JSON, flattens every returned
 * section's items into one list in order and writes it to Compose state, which recomposes the
 * grid. Each poster opens its own item through OpenItemAction.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.google.gson.Gson
import java.net.URLEncoder

/**
 * Every item of the sections the widget endpoint gives for the chosen slug.
 */
@Composable
fun SeeAllScreen(nav: NavController) {
    // The list starts empty, so the grid shows no posters until the fetch succeeds.
    var items by remember { mutableStateOf<List<ApiItem>>(emptyList()) }
    // The effect is keyed on the slug. A new slug cancels the running fetch and starts another,
    // while recompositions with the same slug do not fetch again.
    LaunchedEffect(VideoDataHolder.seeAllSlug) {
        items = try {
            // The slug is URL-encoded and appended straight after the base. For example, "new
            // releases" becomes "new+releases".
            val url = DynamicConfig.WIDGET_API_BASE + URLEncoder.encode(VideoDataHolder.seeAllSlug, "UTF-8")
            // A null parsed list, or a section with null items, contributes nothing.
            Gson().fromJson<List<ApiSection>>(fetchText(url), SectionListType().type).orEmpty().flatMap { it.items.orEmpty() }
        } catch (e: Exception) {
            // Any exception from fetching or parsing leaves an empty grid and shows no message.
            emptyList()
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        Text(VideoDataHolder.seeAllTitle, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(16.dp))
        LazyVerticalGrid(
            columns = GridCells.Adaptive(110.dp),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Cells are addressed by position with no keys, and each cell builds an OpenItemAction
            // for its own item.
            items(items.size) { index -> PosterCard(items[index], OpenItemAction(nav, items[index])) }
        }
    }
}
