/*
 * Draws the fit/zoom toggle from the shared resize mode, always tinted white. It shows Fullscreen
 * while the mode is RESIZE_MODE_FIT and FullscreenExit for every other mode.
 */
package com.elbedex.allinoneott

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Fullscreen
import androidx.compose.material.icons.rounded.FullscreenExit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.Color

@Composable
fun VideoPlayerFitZoomIcon(resizeMode: MutableIntState) {
    // Reading intValue subscribes to the state, so the icon flips as soon as the caller changes
    // the mode.
    val icon = if (resizeMode.intValue == androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT) {
        Icons.Rounded.Fullscreen
    } else {
        Icons.Rounded.FullscreenExit
    }
    Icon(
        imageVector = icon,
        contentDescription = "Fit/Zoom",
        tint = Color.White,
    )
}
