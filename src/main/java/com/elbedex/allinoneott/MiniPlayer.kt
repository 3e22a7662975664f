package com.elbedex.allinoneott

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * The player kept small: a tap returns to fullscreen, close stops and releases it.
 */
@Composable
fun MiniPlayer() {
    val item = VideoDataHolder.currentItem ?: return
    Row(
        modifier = Modifier.fillMaxWidth().height(64.dp).background(Color(0xFF1E1E1E))
            .clickable { VideoDataHolder.playerState = PlayerState.FULLSCREEN }.padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(item.title, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
        IconButton(onClick = { VideoDataHolder.exoPlayer?.let {
                if (it.isPlaying) it.pause() else it.play()
                VideoDataHolder.isPlaying = it.playWhenReady
            } }) {
            if (VideoDataHolder.isPlaying) Icon(Icons.Filled.Pause, contentDescription = "Pause", tint = Color.White)
            else Icon(Icons.Filled.PlayArrow, contentDescription = "Play", tint = Color.White)
        }
        IconButton(onClick = {
            VideoDataHolder.playerState = PlayerState.HIDDEN
            VideoDataHolder.releasePlayer()
        }) { Icon(Icons.Filled.Close, contentDescription = "Close", tint = Color.White) }
    }
}
