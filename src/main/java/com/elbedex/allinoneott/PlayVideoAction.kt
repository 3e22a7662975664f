/*
 * Click handler that calls attemptPlay with the context and an action marking this item as
 * current.
 */
package com.elbedex.allinoneott

import android.content.Context

class PlayVideoAction(
    private val ctx: Context,
    private val vItem: VideoItem
) : () -> Unit {
    override fun invoke() {
        attemptPlay(ctx, SetCurrentVideoAction(vItem))
    }
}
