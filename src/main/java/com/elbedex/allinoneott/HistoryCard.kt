/*
 * Draws one 160 dp Continue Watching card and leaves every action to the caller's three callbacks:
 * the picture plays, the info button opens and the close button removes. The card keeps no state
 * of its own, so what a tap does depends only on the lambdas passed in.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.outlined.PlayCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * A Continue Watching entry: the picture plays it, the buttons open its details or remove it.
 */
@Composable
fun HistoryCard(item: VideoItem, onPlay: () -> Unit, onOpen: () -> Unit, onRemove: () -> Unit) {
    // A fixed width keeps cards in a horizontal row uniform; the title row below shares that
    // width.
    Column(modifier = Modifier.width(160.dp)) {
        // Only the picture box is the play target, so the title and its two buttons sit outside
        // it.
        Box(
            modifier = Modifier.width(160.dp).height(90.dp).clip(RoundedCornerShape(6.dp))
                .background(Color(0xFF222222)).clickable(onClick = onPlay),
            contentAlignment = Alignment.Center
        ) {
            // Uses the landscape poster and falls back to the regular poster when it is null. A
            // failed load shows the fallback logo over the dark background.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item.landscapePoster ?: item.poster)
                    .error(R.drawable.fallback_logo)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Drawn over the image as a visual cue only; it has no click handler, and the box
            // takes the tap.
            Icon(Icons.Outlined.PlayCircleOutline, contentDescription = "Play", modifier = Modifier.size(36.dp), tint = Color.White)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title whatever width the two 32 dp buttons leave, on one line
            // cut with an ellipsis.
            Text(
                text = item.title,
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            IconButton(onClick = onOpen, modifier = Modifier.size(32.dp)) {
                Icon(Icons.Filled.Info, contentDescription = "Details", tint = Color.White)
            }
            IconButton(onClick = onRemove, modifier = Modifier.size(32.dp)) {
                Icon(Icons.Filled.Close, contentDescription = "Remove", tint = Color.White)
            }
        }
    }
}
