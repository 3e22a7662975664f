/*
 * Renders one tappable lazy-list row for a single track in a TrackGroup. Clicking builds a
 * TrackSelectionOverride for that track and sets it on the track selector, replacing any override
 * for the same track type, then calls onDismiss. The row shows the caller's label, with a check
 * mark at the far end when isSelected is true.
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
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

private class TrackOptionItem(
  private val group: TrackGroup,
  private val trackIndex: Int,
  private val trackSelector: DefaultTrackSelector,
  private val onDismiss: () -> Unit,
  private val label: String,
  private val isSelected: Boolean
) {
  @Composable
  operator fun LazyItemScope.invoke() {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable {
                  // trackIndex must lie within the group's track count, because the override pins
                  // selection to that one track.
                  val override = TrackSelectionOverride(group, trackIndex)
                  trackSelector.setParameters(
                      trackSelector.parameters.buildUpon()
                          .setOverrideForType(override)
                          .build()
                  )
                  onDismiss()
                }
                .padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
      Text(text = label, color = Color.White)
      // isSelected comes from the caller and does not change on click, so the check mark moves
      // only when the caller supplies new values.
      if (isSelected) {
        Icon(Icons.Default.Check, contentDescription = null, tint = brandRed)
      }
    }
  }
}
