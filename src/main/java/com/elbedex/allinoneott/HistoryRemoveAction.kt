/*
 * Removes an item from stored history, then reloads the list into Compose state so observers see
 * the change.
 */
package com.elbedex.allinoneott

import android.content.Context
import androidx.compose.runtime.MutableState

class HistoryRemoveAction(
    private val context: Context,
    private val item: VideoItem,
    private val history: MutableState<List<VideoItem>>
) : () -> Unit {
    override fun invoke() {
        AppManager.removeFromHistory(context, item)
        history.value = AppManager.getHistory(context)
    }
}
