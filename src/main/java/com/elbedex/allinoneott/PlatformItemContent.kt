/*
 * Draws one platform logo card in a lazy list, chosen by index. Its click opens a home tab or a
 * grid route, depending on the item's action_type.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import java.net.URLEncoder

class PlatformItemContent(
    private val items: List<Any?>,
    private val nav: NavController,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Every entry in items must be a PlatformItem, or this cast throws.
        val item = items[index] as PlatformItem
        val onClick = remember(item, nav) {
            {
                val json_url = item.json_url
                // A null or empty json_url makes the click do nothing.
                if (!json_url.isNullOrEmpty()) {
                    // "home" platforms open as a home tab, others as a grid
                    if (item.action_type == "home") {
                        nav.navigate("tab/home?api=" + URLEncoder.encode(item.json_url, "UTF-8"))
                    } else {
                        // Values are URL-encoded, so "a&b" becomes "a%26b" and cannot split the
                        // query.
                        nav.navigate("grid?t=" + URLEncoder.encode(item.name, "UTF-8") + "&u=" + URLEncoder.encode(item.json_url, "UTF-8") + "&type=json")
                    }
                }
            }
        }
        LogoCard(item, onClick)
    }
}
