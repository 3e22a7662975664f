package com.elbedex.allinoneott

/**
 * Reports loading finished; never reports true.
 */
fun notifyLoadingDoneA(loadingState: (Boolean) -> Unit) {
    loadingState(false)
}
