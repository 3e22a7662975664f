/*
 * Fills a horizontal lazy list with one card per item of the given section, picking a ranked
 * poster layout or the general item layout from the isTop10 flag. A section whose items are null
 * is treated as empty, so the row shows no cards. Callers pass this object wherever a
 * LazyListScope builder is expected.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.navigation.NavController

class SectionRowContent(
    private val isTop10: Boolean,
    private val category: ApiSection,
    private val nav: NavController
): (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
                           if (isTop10) {
                               val items = category.items ?: emptyList()
                               // In this branch each key is built from both the position and the
                               // item, and every card shares one null content type.
                               lazyRow.items(
                                   count = items.size,
                                   key = { index -> ApiItemKey(index, items[index]) },
                                   contentType = { null }
                               ) { index ->
                                   val item = items[index]
                                   // Ranks are 1-based, so index 0 is shown as rank 1.
                                   val rank = index + 1
                                   // Keyed on nav and item, so the click action is only rebuilt
                                   // when one of them changes.
                                   val onClick = remember(
                                       nav,
                                       item
                                   ) { OpenItemAction(nav = nav, item = item) }
                                   Top10PosterCard(rank = rank, item = item, onClick = onClick)
                               }
                           } else {
                               val items = category.items ?: emptyList()
                               // Unlike the ranked branch, keys here come from the item alone, and
                               // the content type is derived per item.
                               lazyRow.items(
                                   count = items.size,
                                   key = { index -> ApiItemIdKey(items[index]) },
                                   contentType = { index -> NullContentType(items[index]) }
                               ) { ApiItemContent(items, nav).invoke(this, it) }
                           }
                       }
}
