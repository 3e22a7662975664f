/*
 * Shows a dialog with four tabs. One tab lists playback speeds; the other three list the tracks
 * that the player's track selector has mapped for video, audio or text, and apply the user's pick.
 * The remembered tab index drives a when block. Index 3 builds the speed list and reports the
 * choice through onSpeedSelected. Indices 0 to 2 map to a track type and walk every renderer of
 * that type, its groups and each format inside them. A track pick or the Disabled entry writes new
 * parameters straight into trackSelector, and every choice then calls onDismiss.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

import java.util.Locale

import kotlin.math.abs

@Composable
fun TrackSelectionDialog(
    trackSelector: DefaultTrackSelector,
    currentSpeed: Float,
    onSpeedSelected: (Float) -> Unit,
    onDismiss: () -> Unit,
) {
    // Starts on Quality. It is kept with remember, so it survives recomposition but resets to 0
    // whenever the dialog leaves composition and is shown again.
    var selectedTab by remember { mutableStateOf(0) }
    // Each title's position is the index the when blocks below test: 0 video, 1 audio, 2 text, 3
    // speed. Reordering this list changes which content each tab shows.
    val tabs = listOf("Quality", "Audio", "Text", "Speed")

    Dialog(onDismissRequest = onDismiss) {
        Card(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .clickable(enabled = false) {},
            colors = CardDefaults.cardColors(containerColor = Color.Black.copy(alpha = 0.9f)),
            shape = RoundedCornerShape(12.dp),
        ) {
            // The column fills the card, so the lists below can take the height left under the tab
            // row through weight(1f).
            Column(modifier = Modifier.fillMaxSize()) {
                TabRow(
                    selectedTabIndex = selectedTab,
                    containerColor = Color.Black,
                    contentColor = brandRed,
                ) {
                    // Clicking a tab only changes selectedTab. That triggers recomposition, and
                    // the when block then swaps the content underneath.
                    tabs.forEachIndexed { index, title ->
                        val isSelected = selectedTab == index
                        Tab(
                            selected = isSelected,
                            onClick = { selectedTab = index },
                            selectedContentColor = Color.Red,
                            unselectedContentColor = Color.Gray,
                            text = {
                                Text(
                                    text = title,
                                    fontSize = 13.sp,
                                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                    letterSpacing = 0.5.sp,
                                )
                            },
                        )
                    }
                }

                // Index 3 is the Speed tab. Every other index falls through to the track list.
                when (selectedTab) {
                    3 -> {
                        // These are fixed choices. A current speed outside this list, such as
                        // 1.75, leaves no row highlighted.
                        val speeds = listOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
                        LazyColumn(modifier = Modifier.weight(1f).padding(16.dp)) {
                            // Floats are compared with a 0.01 tolerance rather than ==, so a
                            // current speed of 1.2500001 still highlights 1.25.
                            items(speeds) { speed ->
                                val isSelected = abs(speed - currentSpeed) < 0.01f
                                Text(
                                    text = speed.toString(),
                                    color = if (isSelected) Color.Red else Color.White,
                                    modifier =
                                        Modifier
                                            .fillMaxWidth()
                                            .clickable {
                                                // The dialog does not touch the player here. It only
                                                // hands the speed to the caller, then closes.
                                                onSpeedSelected(speed)
                                                onDismiss()
                                            }.padding(vertical = 12.dp, horizontal = 16.dp),
                                    fontSize = 18.sp,
                                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                    letterSpacing = 0.sp,
                                )
                            }
                        }
                    }
                    else -> {
                        // Any index other than 0 or 1 maps to text tracks, which in practice means
                        // tab 2.
                        val trackType =
                            when (selectedTab) {
                                0 -> C.TRACK_TYPE_VIDEO
                                1 -> C.TRACK_TYPE_AUDIO
                                else -> C.TRACK_TYPE_TEXT
                            }

                        // This stays null until the selector has mapped tracks, for example before
                        // media is prepared. In that case no list is drawn and only the tabs show.
                        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
                        if (mappedTrackInfo != null) {
                            LazyColumn(modifier = Modifier.weight(1f).padding(16.dp)) {
                                // Several renderers can share one type, so every renderer index is
                                // checked. The tracks of all matching renderers are listed
                                // together in renderer order.
                                for (i in 0 until mappedTrackInfo.rendererCount) {
                                    if (mappedTrackInfo.getRendererType(i) == trackType) {
                                        val trackGroups = mappedTrackInfo.getTrackGroups(i)
                                        // A group can hold several formats, such as one per
                                        // resolution of an adaptive stream. Each format becomes
                                        // its own row, and k is its index inside the group.
                                        for (j in 0 until trackGroups.length) {
                                            val trackGroup = trackGroups[j]
                                            for (k in 0 until trackGroup.length) {
                                                val format = trackGroup.getFormat(k)
                                                // Video rows show size plus bitrate in kbps. For
                                                // example, 1280x720 at 2500000 bps reads "1280x720
                                                // (2500k)". A bitrate of 0 or the unset value -1
                                                // drops the suffix.
                                                val title =
                                                    if (selectedTab == 0) {
                                                        "${format.width}x${format.height}" +
                                                            (if (format.bitrate > 0) " (${format.bitrate / 1000}k)" else "")
                                                    } else {
                                                        // The language code is turned into its name in the
                                                        // device's default locale, for example "en" becomes
                                                        // English. A null language uses the fallback text.
                                                        val lang =
                                                            format.language?.let {
                                                                // A code that Locale does not recognise yields the
                                                                // code itself or an empty string, not the fallback
                                                                // text.
                                                                Locale(it).displayLanguage
                                                            } ?: "Default / Unknown"
                                                        // Prefer the track label, else the language name
                                                        if (!format.label.isNullOrEmpty()) format.label!! else lang
                                                    }

                                                // Overrides are keyed by group, so only the
                                                // chosen index within it is highlighted.
                                                val isSelected =
                                                    trackSelector.parameters.overrides[trackGroup]?.trackIndices?.contains(k) == true

                                                // item is called inside the loops, so the lazy list
                                                // gets one entry per format, in the same group and
                                                // index order as the loops.
                                                item {
                                                    Row(
                                                        verticalAlignment = Alignment.CenterVertically,
                                                        modifier =
                                                            Modifier
                                                                .fillMaxWidth()
                                                                .clickable {
                                                                    // Building on the current parameters keeps other
                                                                    // settings. setOverrideForType replaces any earlier
                                                                    // override for the same track type, so only one
                                                                    // group per type is forced. Picking a track turns
                                                                    // its type back on after Disabled.
                                                                    trackSelector.parameters =
                                                                        trackSelector
                                                                            .buildUponParameters()
                                                                            .setTrackTypeDisabled(trackType, false)
                                                                            .setOverrideForType(
                                                                                TrackSelectionOverride(trackGroup, k),
                                                                            ).build()
                                                                    // No callback reports the track change. The caller
                                                                    // only sees the dialog close, and the new choice
                                                                    // lives in trackSelector.parameters.
                                                                    onDismiss()
                                                                }.padding(vertical = 12.dp, horizontal = 16.dp),
                                                    ) {
                                                        Text(
                                                            text = title,
                                                            color = if (isSelected) Color.Red else Color.White,
                                                            fontSize = 18.sp,
                                                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                                            letterSpacing = 0.sp,
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // This item is always added but draws a row only on the Text tab.
                                // On the Quality and Audio tabs it stays empty.
                                item {
                                    // Only text tracks can be switched off from here. Video and
                                    // audio offer no Disabled entry.
                                    if (trackType == C.TRACK_TYPE_TEXT) {
                                        Row(
                                            verticalAlignment = Alignment.CenterVertically,
                                            modifier =
                                                Modifier
                                                    .fillMaxWidth()
                                                    .clickable {
                                                        // This disables text renderers and keeps every other
                                                        // parameter, including existing overrides. Choosing
                                                        // a text track later clears the disabled flag again.
                                                        trackSelector.parameters =
                                                            trackSelector
                                                                .buildUponParameters()
                                                                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                                                                .build()
                                                        onDismiss()
                                                    }.padding(vertical = 12.dp, horizontal = 16.dp),
                                        ) {
                                            // This row is never highlighted, even while text is
                                            // disabled, because no selection check is made for it.
                                            Text(
                                                text = "Disabled",
                                                color = Color.White,
                                                fontSize = 18.sp,
                                                fontWeight = FontWeight.Normal,
                                                letterSpacing = 0.sp,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
