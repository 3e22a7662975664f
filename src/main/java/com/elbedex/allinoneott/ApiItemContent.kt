/*
 * Renders one poster card per index of a fixed ApiItem list, wiring each card to open that item's
 * details.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

class ApiItemContent(
    private val items: List<ApiItem>,
    private val nav: NavController
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {

        // An index outside items throws.
        val item = items[index]

        PosterCard(item, OpenItemAction(nav, item))
    }
}
