/*
 * Turns vertical drags on the player into screen brightness or media volume changes, chosen by
 * which half of the box the finger is in. It reads videoScale, which the transform gesture writes,
 * and does nothing while the video is zoomed. Each drag step writes the new level to its state and
 * to the window or AudioManager and raises an indicator flag; drag end lowers both flags.
 */
package com.elbedex.allinoneott

import android.media.AudioManager
import androidx.activity.ComponentActivity
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.roundToInt

internal suspend fun PointerInputScope.detectPlayerDragGestures(
    boxScope: BoxWithConstraintsScope,
    act: ComponentActivity?,
    audioManager: AudioManager,
    videoScale: MutableFloatState,
    brightness: MutableFloatState,
    volumeFloat: MutableFloatState,
    showVolumeIndicator: MutableState<Boolean>,
    showBrightnessIndicator: MutableState<Boolean>
) {
    this.detectVerticalDragGestures(onDragEnd = {
        showVolumeIndicator.value = false
        showBrightnessIndicator.value = false
    }, onVerticalDrag = { change: PointerInputChange, dragAmount: Float ->
        // Only when not zoomed: left half adjusts brightness, right half adjusts volume.
        if (videoScale.value == 1f) {
            // Dividing by the box height makes a full-height drag change the level by 1.5, and the
            // minus sign makes upward drags (negative dragAmount) raise it; a 200 px upward drag
            // on a 2000 px box gives +0.15.
            val sensitivity = -(dragAmount / boxScope.constraints.maxHeight.toFloat()) * 1.5f
            if (change.position.x < boxScope.constraints.maxWidth / 2) {
                brightness.value = (brightness.value + sensitivity).coerceIn(0.01f, 1f)
                act?.window?.let {
                    val layoutParams = it.attributes
                    layoutParams.screenBrightness = brightness.value
                    // Assigning the attributes back is what applies the new brightness to the
                    // window.
                    it.attributes = layoutParams
                }
                showBrightnessIndicator.value = true
            } else {
                val maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
                // The level is kept as a float so small steps add up before rounding; with a
                // maximum of 15, a +0.15 step raises it by 2.25.
                volumeFloat.value = (volumeFloat.value + (maxVol * sensitivity)).coerceIn(0f, maxVol)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeFloat.value.roundToInt(), 0)
                showVolumeIndicator.value = true
            }
        }
    })
}
