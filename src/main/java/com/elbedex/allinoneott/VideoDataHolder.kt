/*
 * Holds playback state shared across screens. Compose-observable fields say what plays and how.
 * One ExoPlayer is built lazily by player(), and after releasePlayer() the next call builds a
 * fresh one.
 */
package com.elbedex.allinoneott

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

object VideoDataHolder {
    /**
     * Backed by Compose snapshot state, so composables reading these fields recompose when they
     * change.
     */
    var playerState by mutableStateOf(PlayerState.HIDDEN)
    var currentItem by mutableStateOf<VideoItem?>(null)
    var currentPlaylist by mutableStateOf<List<VideoItem>>(emptyList())
    var isAudioOnly by mutableStateOf(false)
    var isPlaying by mutableStateOf(false)
    var showSubscriptionDialog by mutableStateOf(false)
    
    // Slug and title for "See All" results
    var seeAllSlug: String = ""
    /**
     * These are plain fields, not Compose state, so changing them alone triggers no recomposition.
     */
    var seeAllTitle: String = ""

    // Shared ExoPlayer & TrackSelector
    var trackSelector: DefaultTrackSelector? = null
    var exoPlayer: ExoPlayer? = null

    /**
     * The shared player and its track selector, made on first use.
     */
    fun player(context: Context): ExoPlayer = exoPlayer ?: run {
        // Uses the application context so the singleton keeps no Activity alive.
        val appContext = context.applicationContext
        val selector = DefaultTrackSelector(appContext)
        trackSelector = selector
        ExoPlayer.Builder(appContext).setTrackSelector(selector).build().also { exoPlayer = it }
    }

    fun releasePlayer() {
        exoPlayer?.release()
        // Clearing both references makes the next player() call create a new player and selector.
        exoPlayer = null
        trackSelector = null
    }
}
