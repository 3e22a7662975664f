/*
 * Records a section's slug and name in VideoDataHolder, with nulls stored as empty strings, before
 * navigating to "see_all".
 */
package com.elbedex.allinoneott

import androidx.navigation.NavController

class SeeAllAction(
    private val category: ApiSection,
    private val nav: NavController
) : () -> Unit {
    override fun invoke() {
        VideoDataHolder.seeAllSlug = category.slug ?: ""
        VideoDataHolder.seeAllTitle = category.name ?: ""
        nav.navigate("see_all")
    }
}
