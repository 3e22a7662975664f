/*
 * Compose UI tests, run under Robolectric on a 900dp by 2400dp screen. They open catalog items
 * from the home screen and check the details page, the subscription gate and the M3U and JSON
 * grids, plus a direct check of parseM3u. setUp keeps the string returned by app.startSignedIn()
 * as base, and the expected stream URL is built from it.
 */
package com.elbedex.allinoneott

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h2400dp")
class DetailsAndGridTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val app = AppRule()
    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var base: String

    @Before
    fun setUp() {
        base = app.startSignedIn()
    }

    /**
     * Each test launches the app inside open. State a test sets first, such as the login in the
     * expiry test, is therefore in place when the first screen loads.
     */
    private fun open(title: String) {
        app.launch()
        compose.waitForText(title)
        compose.onNodeWithText(title).performClick()
    }

    @Test
    fun detailsShowTheItemAndPlayFetchesItsStream() {
        open("Harbor Lights")
        compose.waitForText("A small town keeps a big secret.")
        listOf("2025  16+", "Season 1", "Season 2", "Arrival", "The Keeper", "More like this", "Ocean Deep")
            .forEach { compose.onNodeWithText(it).assertExists() }
        // Low Tide appears only after Season 2 is tapped, so the episode list shows one season at
        // a time, starting with Season 1.
        compose.onNodeWithText("Low Tide").assertDoesNotExist()
        compose.onNodeWithText("Season 2").performClick()
        compose.onNodeWithText("Low Tide").assertExists()

        compose.onNodeWithText("Play").performClick()
        // Even with Season 2 selected, Play starts s1 with the Season 1 episodes as the playlist.
        // The headers are carried over onto the played item.
        compose.waitFor { VideoDataHolder.playerState == PlayerState.FULLSCREEN }
        val current = VideoDataHolder.currentItem!!
        assertEquals("s1", current.id)
        assertEquals("$base/media/s1.wav", current.stream_url)
        assertEquals(mapOf("Referer" to "https://harbor.example/", "User-Agent" to "HarborPlayer/1.0"), current.headers)
        assertEquals(listOf("Arrival", "The Keeper"), VideoDataHolder.currentPlaylist.map { it.title })
    }

    @Test
    fun expiredUserGetsTheSubscriptionDialogInsteadOfPlaying() {
        // Replaces the login from setUp with a past expiry date before launching, so tapping Play
        // must be gated.
        AppManager.setLoginState(context, true, "ola@example.com", "Ola", "2000-01-01 00:00:00")
        open("Harbor Lights")
        compose.waitForText("Play")
        compose.onNodeWithText("Play").performClick()

        compose.waitForText("Subscription not active")
        compose.onNodeWithText("Your subscription is not active. Valid until: 2000-01-01 00:00:00").assertExists()
        // currentItem stays null, which shows that playback never started.
        assertNull(VideoDataHolder.currentItem)
        compose.onNodeWithText("Close").performClick()
        compose.onNodeWithText("Subscription not active").assertDoesNotExist()
    }

    @Test
    fun m3uGridListsTheChannelsAndATapPlaysWithTheList() {
        // Tapping the second channel makes it current, while the playlist keeps every channel in
        // file order, all marked live.
        open("City News")
        compose.waitForText("Music Live")
        compose.onNodeWithText("Music Live").performClick()

        compose.runOnIdle {
            assertEquals("Music Live", VideoDataHolder.currentItem?.title)
            val playlist = VideoDataHolder.currentPlaylist
            assertEquals(listOf("City News", "Music Live"), playlist.map { it.title })
            assertEquals(mapOf("Referer" to "https://news.example/", "User-Agent" to "NewsBox/3.1"), playlist[0].headers)
            assertTrue(playlist.all { it.isLive })
            assertEquals(PlayerState.FULLSCREEN, VideoDataHolder.playerState)
        }
    }

    @Test
    fun jsonGridListsHeroAndCategoryItems() {
        // The test waits for Old Classic but taps Free Feature, so both must be shown. The tapped
        // item, o1, becomes current and the playlist holds o1 then o2.
        open("Free Flix")
        compose.waitForText("Old Classic")
        compose.onNodeWithText("Free Feature").performClick()

        compose.runOnIdle {
            assertEquals("o1", VideoDataHolder.currentItem?.id)
            assertEquals(mapOf("Referer" to "https://flix.example/"), VideoDataHolder.currentItem?.headers)
            assertEquals(listOf("o1", "o2"), VideoDataHolder.currentPlaylist.map { it.id })
        }
    }

    @Test
    fun m3uParsingRules() {
        // The title keeps its inner comma, tvg-logo becomes the poster, and the two EXTVLCOPT
        // lines become the Referer and User-Agent headers. The stream URL serves as both id and
        // stream_url, and every entry is live.
        val items = parseM3u(
            """
            #EXTM3U

            #EXTINF:-1 tvg-id="a" tvg-logo="http://logo/a.png",News, Weather
            #EXTVLCOPT:http-referrer=https://ref.example/
            #EXTVLCOPT:http-user-agent=Box/1
            http://stream/a.m3u8

            #EXTINF:-1,Plain
            http://stream/b.m3u8
            http://stream/orphan.m3u8
            """.trimIndent()
        )
        // The entry without a logo gets an empty poster. The URL with no EXTINF line before it is
        // dropped, so only 2 items remain.
        assertEquals(2, items.size)
        assertEquals(VideoItem(id = "http://stream/a.m3u8", title = "News, Weather", poster = "http://logo/a.png", stream_url = "http://stream/a.m3u8",
            headers = mapOf("Referer" to "https://ref.example/", "User-Agent" to "Box/1"), isLive = true), items[0])
        assertEquals(VideoItem(id = "http://stream/b.m3u8", title = "Plain", poster = "", stream_url = "http://stream/b.m3u8", isLive = true), items[1])
    }
}
