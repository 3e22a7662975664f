/*
 * Draws the auto-repeat icon, tinted brandRed while isAutoPlay holds true and white otherwise.
 * Reading .value makes it recompose whenever that state changes.
 */
package com.elbedex.allinoneott

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Autorenew
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

@Composable
fun VideoPlayerAutoPlayIcon(isAutoPlay: MutableState<Boolean>) {
    Icon(
        imageVector = Icons.Rounded.Autorenew,
        contentDescription = null,
        tint = if (isAutoPlay.value) brandRed else Color.White,
    )
}
