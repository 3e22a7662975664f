package com.elbedex.allinoneott

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

class VideoRowItemContent(
    private val items: List<VideoItem>,
    private val ctx: Context,
    private val nav: NavController,
    private val history: MutableState<List<VideoItem>>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Reads from the list captured at construction; index must be within its bounds or this
        // throws.
        val item = items[index]

        // Actions are rebuilt on every recomposition; only the remove action gets the shared history
        // state, which it reloads.
        val onPlay = AttemptPlayAction(ctx, item)
        val onOpen = DetailsOpenAction(item, nav, ctx)
        val onRemove = HistoryRemoveAction(ctx, item, history)

        HistoryCard(item, onPlay, onOpen, onRemove)
    }
}
