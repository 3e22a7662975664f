/*
 * Renders one section of a mixed list as a header followed by a horizontal row of its content. The
 * entry at the given index is read as an ApiSection, and its name picks both the header text and
 * whether the row uses the top-ten form.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

class DynamicContentSectionItem(
    private val items: List<Any>,
    private val nav: NavController
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry reached through this index must be an ApiSection, since the cast throws for
        // any other type.
        val section = items[index] as ApiSection
        // A null name becomes empty, so the header shows no text and isTop10 comes out false.
        val nameText = section.name.orEmpty()
        // The match ignores case and position, so "Weekly top 10 shows" also counts.
        val isTop10 = nameText.contains("Top 10", ignoreCase = true)

        SectionHeader(nameText, SeeAllAction(section, nav))

        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            content = SectionRowContent(isTop10, section, nav)
        )
    }
}
