/*
 * Applies pinch and pan gestures to the video's scale and offset states. The drag gesture checks
 * the same scale state to stay idle while the video is zoomed.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectPlayerTransformGestures(
    boxScope: BoxWithConstraintsScope,
    videoScale: MutableFloatState,
    videoOffset: MutableState<Offset>
) {
    this.detectTransformGestures(panZoomLock = false,
        onGesture = { centroid: Offset, pan: Offset, zoom: Float, rotation: Float ->
            videoScale.value = (videoScale.value * zoom).coerceIn(1f, 4f)
            if (videoScale.value > 1f) {
                // Keep the zoomed video from being panned past its edges.
                val maxX = (videoScale.value - 1) * boxScope.constraints.maxWidth / 2f
                // At scale 2 on a 1000 px wide box, maxX is 500, so the scaled video, which
                // overhangs by half its extra size on each side, can move 500 px either way.
                val maxY = (videoScale.value - 1) * boxScope.constraints.maxHeight / 2f
                videoOffset.value = Offset(
                    (videoOffset.value.x + pan.x * videoScale.value).coerceIn(-maxX, maxX),
                    (videoOffset.value.y + pan.y * videoScale.value).coerceIn(-maxY, maxY)
                )
            } else {
                // Back at scale 1 the offset is reset, so an unzoomed video always sits centred.
                videoOffset.value = Offset.Zero
            }
        })
}
