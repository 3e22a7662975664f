/*
 * Same as OpenItemAction: invoking navigates to "details/" followed by the item's sid.
 */
package com.elbedex.allinoneott

import androidx.navigation.NavController

class OpenPosterAction(
    private val nav: NavController,
    private val item: ApiItem
) : () -> Unit {
    override fun invoke() {
        nav.navigate("details/${item.sid}")
    }
}
