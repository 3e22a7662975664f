package com.elbedex.allinoneott

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.navigation.NavController

/**
 * Renders one section's posters into a lazy row, as a numbered top-10 strip or a plain poster row.
 */
private class SectionRowContent(
    private val isTop10: Boolean,
    private val category: ApiSection,
    private val nav: NavController
): (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
                           if (isTop10) {
                               // A null item list renders an empty row rather than failing.
                               val items = category.items ?: emptyList()
                               // Keys pair the index with the item, so the same item at two
                               // positions still gets distinct keys.
                               lazyRow.items(
                                   count = items.size,
                                   key = { index -> Top10IndexedKey(index, items[index]) },
                                   contentType = { null }
                               ) { index ->
                                   val item = items[index]
                                   // Ranks start at 1, so the first poster shows rank 1 and the
                                   // tenth rank 10.
                                   val rank = index + 1
                                   // Keyed on nav and item so the click handler is rebuilt only
                                   // when either changes.
                                   val onClick = remember(
                                       nav,
                                       item
                                   ) { PosterClick(nav = nav, item = item) }
                                   Top10PosterCard(rank = rank, item = item, onClick = onClick)
                               }
                           } else {
                               val items = category.items ?: emptyList()
                               lazyRow.items(
                                   count = items.size,
                                   key = { index -> ItemKey(items[index]) },
                                   contentType = { index -> ItemContentType(items[index]) }
                               ) { PosterRowItem(items = items, nav = nav, it = it) }
                           }
                       }
}
