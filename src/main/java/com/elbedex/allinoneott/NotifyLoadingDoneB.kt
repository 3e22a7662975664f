package com.elbedex.allinoneott

/**
 * Reports loading finished; never reports true.
 */
fun notifyLoadingDoneB(loadingState: (Boolean) -> Unit) {
    loadingState(false)
}
