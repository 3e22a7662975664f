/*
 * Builds the top bar as a single row. The row holds a fixed-size logo loaded from the configured
 * URL, a horizontally scrollable strip of text entries and, at the end, search and profile icon
 * buttons. The fixed Home entry navigates to a plain route. Each tab entry navigates to a route
 * made from the tab id, with the tab's api_url URL-encoded as the api query parameter. Search does
 * not navigate here and is handed back through onSearch, while profile navigates to
 * Routes.PROFILE.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import java.net.URLEncoder

/**
 * App logo, "Home" and one entry per tab, then search and profile.
 */
@Composable
fun TopBarContent(nav: NavController, tabs: List<TabItem>, onSearch: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // If the configured logo fails to load, Coil shows the bundled fallback drawable.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(DynamicConfig.APP_LOGO_URL)
                .error(R.drawable.fallback_logo)
                .build(),
            contentDescription = null,
            modifier = Modifier.width(72.dp).height(32.dp)
        )
        // weight(1f) gives the entries all the width the logo and icons leave. The scroll lets
        // many tabs overflow without pushing the icons off the row.
        Row(modifier = Modifier.weight(1f).horizontalScroll(rememberScrollState())) {
            TopBarEntry("Home") { nav.navigate("tab/home") }
            // Encoding api_url keeps characters such as ? and = from breaking the route's query.
            // For example, "a?b=1" becomes "a%3Fb%3D1".
            tabs.forEach { tab ->
                TopBarEntry(tab.title) { nav.navigate("tab/${tab.id}?api=" + URLEncoder.encode(tab.api_url, "UTF-8")) }
            }
        }
        IconButton(onClick = onSearch) { Icon(Icons.Filled.Search, contentDescription = "Search", tint = Color.White) }
        IconButton(onClick = { nav.navigate(Routes.PROFILE) }) {
            Icon(Icons.Filled.AccountCircle, contentDescription = "Profile", tint = Color.White)
        }
    }
}

/**
 * One clickable top-bar label. clickable is applied before padding, so the padded area is part of
 * the touch target.
 */
@Composable
private fun TopBarEntry(title: String, onClick: () -> Unit) {
    Text(
        text = title,
        modifier = Modifier.clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 8.dp),
        color = Color.White,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold
    )
}
