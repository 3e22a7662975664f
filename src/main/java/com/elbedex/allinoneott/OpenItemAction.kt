/*
 * On invoke, navigates to the "details/" route with the item's sid appended.
 */
package com.elbedex.allinoneott

import androidx.navigation.NavController

class OpenItemAction(
    private val nav: NavController,
    private val item: ApiItem
) : () -> Unit {
    override fun invoke() {
        nav.navigate("details/${item.sid}")
    }
}
