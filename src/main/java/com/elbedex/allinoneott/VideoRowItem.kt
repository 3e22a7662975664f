/*
 * Draws one tappable row of a video list: a poster thumbnail, the title and, for the selected row,
 * an equalizer icon. A row counts as selected when its id matches currentItem's id. Selection
 * changes the background, the title colour and the trailing icon together. Tapping a row hands the
 * context and that row's item to PlayVideoAction, which makes it current and tries to play it.
 */
package com.elbedex.allinoneott

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Equalizer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest

class VideoRowItem(
    private val items: List<VideoItem>,
    private val currentItem: VideoItem,
    private val ctx: Context
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The check compares ids and not object identity, so every row whose id matches
        // currentItem is highlighted, even if it holds a different instance.
        val isSelected = item.id == currentItem.id

        // The modifier order matters here. Background and clickable come before padding, so the
        // highlight and the tap area both cover the full 70dp row, while the 8dp padding only
        // insets the content. If padding came first, the background and touch target would shrink
        // to the inner area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(70.dp)
                .background(
                    if (isSelected) Color(0xFF333333) else Color.Transparent,
                    RoundedCornerShape(8.dp)
                )
                .clickable(onClick = PlayVideoAction(ctx, item))
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The poster fills a 100dp-wide slot at the row's full inner height and is cropped to
            // fit. The dark background shows while loading, and fallback_logo replaces it if the
            // request fails.
            AsyncImage(
                model = ImageRequest.Builder(ctx)
                    .data(item.poster)
                    .error(R.drawable.fallback_logo)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .width(100.dp)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFF222222)),
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.width(10.dp))

            // Long titles wrap to at most two lines and then end in an ellipsis.
            Text(
                text = item.title,
                color = if (isSelected) brandRed else Color.White,
                fontSize = 14.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            if (isSelected) {
                // This weighted spacer takes up all remaining width, which pushes the icon to the
                // row's right edge. Unselected rows have no spacer, so their title stays directly
                // after the poster.
                Spacer(modifier = Modifier.weight(1f))
                Icon(Icons.Default.Equalizer, null, tint = brandRed)
            }
        }
    }
}
