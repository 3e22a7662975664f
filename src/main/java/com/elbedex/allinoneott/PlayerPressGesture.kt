/*
 * Handles the hold part of a single press. A launched job runs alongside while this function
 * suspends until the finger lifts or the gesture is cancelled. The job is then cancelled, and if
 * isHolding2x was set, the speed from playbackSpeed is restored.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// While the press is held the player may switch to 2x; on release the normal speed is restored.
internal suspend fun PressGestureScope.handlePlayerPress(
    tapOffset: Offset,
    boxScope: BoxWithConstraintsScope,
    coroutineScope: CoroutineScope,
    exoPlayer: ExoPlayer,
    isHolding2x: MutableState<Boolean>,
    playbackSpeed: MutableFloatState
) {
    val job = coroutineScope.launch {
        gestureHoldSpeedJob(tapOffset, boxScope, exoPlayer, isHolding2x)
    }
    tryAwaitRelease()
    // The job is cancelled whichever way tryAwaitRelease returns, so it cannot outlive the press.
    job.cancel()
    if (isHolding2x.value) {
        isHolding2x.value = false
        exoPlayer.setPlaybackSpeed(playbackSpeed.value)
    }
}
