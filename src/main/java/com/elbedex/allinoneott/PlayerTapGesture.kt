/*
 * Maps taps on the player to actions. A single tap toggles controlsVisible, a press goes to
 * handlePlayerPress with the hold-speed state, and a double tap seeks by half of the box and
 * raises a feedback flag. Nothing in this function sets the feedback flags back to false.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

internal suspend fun PointerInputScope.detectPlayerTapGestures(
    boxScope: BoxWithConstraintsScope,
    exoPlayer: ExoPlayer,
    showRewindFeedback: MutableState<Boolean>,
    duration: MutableLongState,
    showForwardFeedback: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    isHolding2x: MutableState<Boolean>,
    playbackSpeed: MutableFloatState,
    controlsVisible: MutableState<Boolean>
) {
    // Double tap on the left half rewinds 10 s, on the right half skips forward 10 s.
    this.detectTapGestures(onDoubleTap = { tapOffset: Offset ->
        if (tapOffset.x < boxScope.constraints.maxWidth / 2) {
            // The result is clamped at zero, so a rewind at 4000 ms lands on 0 rather than a
            // negative position.
            exoPlayer.seekTo((exoPlayer.currentPosition - 10000).coerceAtLeast(0L))
            showRewindFeedback.value = true
        } else {
            // The seek is clamped to the duration state rather than the player's own duration, so
            // it goes no further than that value.
            exoPlayer.seekTo((exoPlayer.currentPosition + 10000).coerceAtMost(duration.value))
            showForwardFeedback.value = true
        }
    }, onPress = { tapOffset: Offset ->
        handlePlayerPress(
            tapOffset,
            boxScope,
            coroutineScope,
            exoPlayer,
            isHolding2x,
            playbackSpeed
        )
    }, onTap = {
        controlsVisible.value = !controlsVisible.value
    })
}
