package com.elbedex.allinoneott

import android.content.Context

/**
 * Makes the playlist item after the current one current; after the last one playback stops.
 */
fun playNextVideo(context: Context) {
    val playlist = VideoDataHolder.currentPlaylist
    val index = playlist.indexOfFirst { it.id == VideoDataHolder.currentItem?.id }
    val next = if (index >= 0) playlist.getOrNull(index + 1) else null
    if (next != null) attemptPlay(context, SetCurrentVideoAction(next))
    else VideoDataHolder.isPlaying = false
}
