package com.elbedex.allinoneott

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.media3.exoplayer.ExoPlayer

import kotlinx.coroutines.delay

// Long press on the right half of the player switches to 2x speed while playing
internal suspend fun gestureHoldSpeedJob(
    tapOffset: Offset,
    boxScope: BoxWithConstraintsScope,
    exoPlayer: ExoPlayer,
    isHolding2x: MutableState<Boolean>
) {
    // If this job is cancelled during the 600 ms wait, speed and hold flag stay unchanged.
    delay(600)
    // Integer half of the width in pixels. For example, a width of 1081 gives 540, so x must
    // exceed 540.
    if (tapOffset.x > boxScope.constraints.maxWidth / 2 && VideoDataHolder.isPlaying) {
        isHolding2x.value = true
        exoPlayer.setPlaybackSpeed(2f)
    }
}
