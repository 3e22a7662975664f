/*
 * Compose UI tests under Robolectric for the home screen. They cover its rows, tab switching, the
 * Continue Watching row, search and See all. setUp calls app.startSignedIn(), and each test
 * launches the app itself, so history saved at the start of a test is already there on the first
 * load.
 */
package com.elbedex.allinoneott

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h2400dp")
class HomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val app = AppRule()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        app.startSignedIn()
    }

    @Test
    fun homeShowsItsRowsAndATabOpensItsOwnHome() {
        app.launch()
        compose.waitForText("Top 10 Today")
        listOf("New Releases", "Paper Moon", "Movie Club", "Free Flix", "Live Channels", "City News", "Partners", "Partner Plus")
            .forEach { compose.onNodeWithText(it).assertExists() }
        // Text matching is exact by default, so "1" only matches a node whose whole text is 1.
        listOf("1", "2", "3").forEach { compose.onNodeWithText(it).assertExists() }
        // No progress is saved in this test, so no Continue Watching row may appear.
        compose.onNodeWithText("Coming Soon").assertDoesNotExist()
        compose.onNodeWithText("Continue Watching").assertDoesNotExist()

        // Tapping the Movies tab replaces the home rows with that tab's own rows, so Top 10 Today
        // is gone.
        compose.onNodeWithText("Movies").performClick()
        compose.waitForText("Action Movies")
        compose.onNodeWithText("Top 10 Today").assertDoesNotExist()
    }

    @Test
    fun continueWatchingPlaysOpensAndRemoves() {
        // 7000 is above the 5000 minimum that saveProgress keeps, so the item enters history and
        // the Continue Watching row appears.
        AppManager.saveProgress(context, VideoItem(id = "m4", title = "Paper Moon", sid = "m4", stream_url = "http://127.0.0.1:1/m4.wav"), 7000L)
        app.launch()
        compose.waitForText("Continue Watching")

        // Play resumes the saved item at 7000 in fullscreen. playerState is then set back to
        // HIDDEN before the Details button is tapped.
        compose.onNodeWithContentDescription("Play").performClick()
        compose.runOnIdle {
            assertEquals("m4", VideoDataHolder.currentItem?.id)
            assertEquals(7000L, VideoDataHolder.currentItem?.savedPosition)
            assertEquals(PlayerState.FULLSCREEN, VideoDataHolder.playerState)
            VideoDataHolder.playerState = PlayerState.HIDDEN
        }
        compose.onNodeWithContentDescription("Details").performClick()
        compose.waitForText("Genres: Comedy")
        compose.onAllNodesWithText("Paper Moon").assertCountEquals(1)

        Espresso.pressBack()
        compose.waitForText("Continue Watching")
        // Remove hides the row at once and also empties the stored history.
        compose.onNodeWithContentDescription("Remove").performClick()
        compose.onNodeWithText("Continue Watching").assertDoesNotExist()
        assertEquals(emptyList<VideoItem>(), AppManager.getHistory(context))
    }

    @Test
    fun searchListsMatchingTitlesOnly() {
        app.launch()
        compose.waitForDescription("Search")
        compose.onNodeWithContentDescription("Search").performClick()
        // The upper-case query NIGHT still finds Night City, so matching ignores case. Ocean Deep
        // shows that non-matching titles are left out.
        compose.onNodeWithText("Search").performTextInput("NIGHT")
        compose.onNodeWithText("NIGHT").performImeAction()
        compose.waitForText("Night City")
        compose.onNodeWithText("Ocean Deep").assertDoesNotExist()

        compose.onNodeWithText("NIGHT").performTextClearance()
        // A query of only spaces clears the earlier results and shows no No results message.
        compose.onNodeWithText("Search").performTextInput("   ")
        compose.onNodeWithText("   ").performImeAction()
        compose.onNodeWithText("Night City").assertDoesNotExist()
        compose.onNodeWithText("No results").assertDoesNotExist()

        // The typed text is appended, so the field holds three spaces followed by zzz, which is
        // why it is found by substring. A query with no match shows No results.
        compose.onNodeWithText("   ").performTextInput("zzz")
        compose.onNodeWithText("zzz", substring = true).performImeAction()
        compose.waitForText("No results")
    }

    @Test
    fun seeAllListsTheSectionsItemsUnderItsName() {
        app.launch()
        compose.waitForText("New Releases")
        // The rows keep the catalog's order: Top 10 Today, then New Releases.
        compose.onAllNodesWithText("See all")[1].performClick()

        // Harbor Lights appears once the See all screen has loaded the section. The section name
        // is shown as the heading, and Night City must be missing from the grid.
        compose.waitForText("Harbor Lights")
        compose.onNodeWithText("New Releases").assertExists()
        listOf("Desert Run", "Paper Moon").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Night City").assertDoesNotExist()
    }
}
