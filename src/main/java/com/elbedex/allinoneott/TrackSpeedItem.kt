/*
 * Renders one row of a playback-speed picker in a lazy list, labelling the speed at the given
 * index. Tapping the row reports that speed and then closes the picker, and a check marks the row
 * matching the current speed.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.TrackSpeedItem(
    speeds: List<Float>, index: Int, currentSpeed: Float,
    onSpeedSelected: (Float) -> Unit, onDismiss: () -> Unit
) {
    // index must lie within speeds, or this throws IndexOutOfBoundsException.
    val speed = speeds[index]
    // For example, 1.5f shows "1.5x", while 1f shows "Normal (1x)" instead of "1.0x".
    val label = if (speed == 1f) "Normal (1x)" else "${speed}x"
    Row(
        modifier = Modifier.fillMaxWidth().clickable {
            // The selection is reported before onDismiss runs.
            onSpeedSelected(speed); onDismiss()
        }.padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = label, color = Color.White)
        // Exact Float equality, so the check appears only when currentSpeed is the same value as
        // the list entry.
        if (currentSpeed == speed) {
            Icon(imageVector = Icons.Default.Check, contentDescription = null, tint = brandRed)
        }
    }
}
