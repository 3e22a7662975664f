/*
 * An ExoPlayer listener that mirrors playback into Compose state and VideoDataHolder. It tracks
 * whether the player is playing, keeps a buffering flag, and stores the duration once the player
 * is ready. When playback ends, it either calls playNextVideo or marks playback as stopped,
 * depending on the auto-play flag.
 */
package com.elbedex.allinoneott

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class VideoPlayerListener(
    private val exoPlayer: ExoPlayer,
    private val ctx: Context,
    private val buffering: MutableState<Boolean>,
    private val duration: MutableLongState,
    private val isAutoPlay: MutableState<Boolean>
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // The inequality check skips writes that would leave the holder's value unchanged.
        if (VideoDataHolder.isPlaying != isPlaying) VideoDataHolder.isPlaying = isPlaying
    }
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Every state other than buffering clears the flag.
        buffering.value = playbackState == Player.STATE_BUFFERING
        if (playbackState == Player.STATE_READY) duration.longValue = exoPlayer.duration
        if (playbackState == Player.STATE_ENDED) {
            if (isAutoPlay.value) playNextVideo(ctx)
            else VideoDataHolder.isPlaying = false
        }
    }
}
