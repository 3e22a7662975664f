/*
 * Renders one tappable row in a lazy list. Clicking it removes every track selection override of
 * the type held in renderType from the track selector, then calls onDismiss. The row shows a fixed
 * label in brandRed.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

private class AutoOrDisableItem(
  private val trackSelector: DefaultTrackSelector,
  private val renderType: Int,
  private val onDismiss: () -> Unit
) {
  @Composable
  operator fun LazyItemScope.invoke() {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable {
                  // Rebuilds from the current parameters, so only the overrides for renderType are
                  // dropped and all other settings stay as they were.
                  trackSelector.setParameters(
                      trackSelector.parameters.buildUpon()
                          .clearOverridesOfType(renderType)
                          .build()
                  )
                  // Runs after the new parameters are set, so the change is already applied when
                  // the caller reacts.
                  onDismiss()
                }
                .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) { Text(text = "Auto / Disable", color = brandRed) }
  }
}
