package com.elbedex.allinoneott

import android.content.Context

/**
 * Runs the play action only for a user whose stored subscription has not expired; an expired one
 * gets the subscription dialog instead.
 */
fun attemptPlay(context: Context, action: () -> Unit) {
    val validUntil = AppManager.getUserDetails(context).third
    if (AppManager.isSubscriptionExpired(validUntil)) {
        VideoDataHolder.showSubscriptionDialog = true
    } else {
        action()
    }
}
