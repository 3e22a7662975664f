/*
 * Ends play loading by passing false to the given loading callback.
 */
package com.elbedex.allinoneott

fun notifyPlayLoadingDone(loadingState: (Boolean) -> Unit) {
    loadingState(false)
}
