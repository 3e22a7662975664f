/*
 * Runs attemptPlay with a callback that makes this item current and switches the player state to
 * fullscreen.
 */
package com.elbedex.allinoneott

import android.content.Context

class AttemptPlayAction(private val context: Context, private val item: VideoItem) : () -> Unit {
    override fun invoke() {
        attemptPlay(context) { VideoDataHolder.currentItem = item; VideoDataHolder.playerState = PlayerState.FULLSCREEN }
    }
}
