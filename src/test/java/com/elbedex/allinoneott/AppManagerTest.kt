/*
 * Robolectric tests for AppManager's watch history, its subscription expiry check and the
 * attemptPlay gate. Before each test, setUp logs out and clears
 * VideoDataHolder.showSubscriptionDialog, so results do not depend on what an earlier test stored.
 */
package com.elbedex.allinoneott

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppManagerTest {
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        AppManager.logout(context)
        VideoDataHolder.showSubscriptionDialog = false
    }

    @Test
    fun historyKeepsTenNewestFirstOnePerId() {
        // Positions 6001 to 6012 go to v1 to v12, so v12 is newest. Saving v5 again at 9000 moves
        // it to the front instead of adding a second entry. With ten entries kept, v1 and v2 drop
        // out, which gives the expected order ending v4, v3.
        for (i in 1..12) AppManager.saveProgress(context, VideoItem(id = "v$i", title = "Video $i"), 6000L + i)
        AppManager.saveProgress(context, VideoItem(id = "v5", title = "Video 5"), 9000L)

        val history = AppManager.getHistory(context)
        assertEquals(listOf("v5", "v12", "v11", "v10", "v9", "v8", "v7", "v6", "v4", "v3"), history.map { it.id })
        assertEquals(9000L, history.first().savedPosition)
    }

    @Test
    fun historySkipsLiveItemsAndShortPositionsAndRemoves() {
        // Live items are never stored, whatever the position. The 4999 and 5000 pair shows the
        // cutoff: 4999 is dropped and 5000 is kept.
        AppManager.saveProgress(context, VideoItem(id = "live", isLive = true), 60000L)
        AppManager.saveProgress(context, VideoItem(id = "short"), 4999L)
        AppManager.saveProgress(context, VideoItem(id = "kept"), 5000L)
        assertEquals(listOf("kept"), AppManager.getHistory(context).map { it.id })

        AppManager.removeFromHistory(context, VideoItem(id = "kept"))
        assertTrue(AppManager.getHistory(context).isEmpty())
    }

    @Test
    fun subscriptionExpiry() {
        // Only a parsable past date counts as expired. Special values like "Lifetime" and
        // "NewUser", unparsable text and a far-future date all count as not expired.
        assertFalse(AppManager.isSubscriptionExpired("Lifetime"))
        assertFalse(AppManager.isSubscriptionExpired(""))
        assertFalse(AppManager.isSubscriptionExpired("NewUser"))
        assertTrue(AppManager.isSubscriptionExpired("2000-01-01 00:00:00"))
        assertFalse(AppManager.isSubscriptionExpired("2999-01-01 00:00:00"))
        assertFalse(AppManager.isSubscriptionExpired("not a date"))
    }

    @Test
    fun attemptPlayRunsTheActionOnlyForAnActiveSubscription() {
        var played = 0
        // With a far-future expiry the action runs once and no dialog is requested. With a past
        // expiry the counter stays at 1 and the dialog flag is set instead.
        AppManager.setLoginState(context, true, "a@b.c", "A", "2999-01-01 00:00:00")
        attemptPlay(context) { played++ }
        assertEquals(1, played)
        assertFalse(VideoDataHolder.showSubscriptionDialog)

        AppManager.setLoginState(context, true, "a@b.c", "A", "2000-01-01 00:00:00")
        attemptPlay(context) { played++ }
        assertEquals(1, played)
        assertTrue(VideoDataHolder.showSubscriptionDialog)
    }
}
