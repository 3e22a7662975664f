/*
 * Draws a "Continue Watching" header above a horizontal, padded row of history cards. The row
 * reads the shared history state and hands that same state to each VideoRowItemContent, which
 * builds the card and its play, open and remove actions.
 */
package com.elbedex.allinoneott

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

class ContinueWatchingRow(
    private val ctx: Context,
    private val nav: NavController,
    private val history: MutableState<List<VideoItem>>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {

        SectionHeader("Continue Watching", null)

        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // One snapshot feeds the count, keys, content types and items, so their indexes line
            // up.
            val list = history.value
            // Items are keyed by id, and every item's content type is null.
            items(
                count = list.size,
                key = ItemKeyAt({ it.id }, list),
                contentType = ItemContentTypeAt(NullContentType, list)
            ) { index ->
                VideoRowItemContent(
                    list,
                    ctx,
                    nav,
                    history
                ).invoke(this, index)
            }
        }
    }
}
