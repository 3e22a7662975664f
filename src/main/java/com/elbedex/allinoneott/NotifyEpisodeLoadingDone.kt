/*
 * Ends episode loading by passing false to the given loading callback.
 */
package com.elbedex.allinoneott

fun notifyEpisodeLoadingDone(loadingState: (Boolean) -> Unit) {
    loadingState(false)
}
