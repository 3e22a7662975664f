/*
 * A Compose disposable-effect result for a player: on dispose it detaches the listener, then
 * stores the final position on the shared current item if it is still this video.
 */
package com.elbedex.allinoneott

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerDisposeEffect(
    private val exoPlayer: ExoPlayer,
    private val listener: VideoPlayerListener,
    private val videoItem: VideoItem,
    private val ctx: Context
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.removeListener(listener)
        val currentPos = exoPlayer.currentPosition
        if (VideoDataHolder.currentItem?.id == videoItem.id) VideoDataHolder.currentItem = VideoDataHolder.currentItem?.copy(savedPosition = currentPos)
        // Progress is saved through AppManager only past 5000 ms of playback and never for live
        // items; for example, stopping at 4.9 s saves nothing.
        if (currentPos > 5000 && !videoItem.isLive) AppManager.saveProgress(ctx, videoItem, currentPos)
    }
}
