package com.elbedex.allinoneott

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/** Starts the backend stand-in, points the app at it and clears what the player left behind. */
fun BackendStandIn.startForApp(): String {
    val base = start()
    DynamicConfig.MASTER_CONFIG_URL = "$base/master.json"
    DynamicConfig.SEARCH_API_URL = "$base/search?s="
    VideoDataHolder.releasePlayer()
    VideoDataHolder.playerState = PlayerState.HIDDEN
    VideoDataHolder.currentItem = null
    VideoDataHolder.currentPlaylist = emptyList()
    VideoDataHolder.showSubscriptionDialog = false
    return base
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(15_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Waits for app state that the main looper sets, running the looper between looks. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) = waitUntil(15_000) { waitForIdle(); condition() }

fun ComposeTestRule.waitForDescription(description: String) =
    waitUntil(15_000) { onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }

/** Launches MainActivity once a test has set up its state; closes it and the stand-in after the test. */
class AppRule : ExternalResource() {
    val backend = BackendStandIn()
    var scenario: ActivityScenario<MainActivity>? = null
        private set

    /** Starts the stand-in for a signed-in user whose subscription is still active. */
    fun startSignedIn(): String {
        val base = backend.startForApp()
        AppManager.setLoginState(RuntimeEnvironment.getApplication(), true, "ola@example.com", "Ola", "2999-01-01 00:00:00")
        return base
    }

    fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    override fun after() {
        scenario?.close()
        backend.shutdown()
    }
}
