/*
 * Drives the full-screen player through the signed-in app and checks what it does: stream headers,
 * saved progress, autoplay, minimising and closing, double-tap seeking, playback speed, drag
 * gestures for volume and brightness, and the subtitle picker. Each test first sets the current
 * item, playlist and player state on `VideoDataHolder` through `play`, then waits until ExoPlayer
 * reports `STATE_READY`. Only then does it touch the UI or the player. `awaitRequest` reads the
 * requests that the backend server recorded, so a test can check what the player actually sent.
 */
package com.elbedex.allinoneott

import android.media.AudioManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.compose.ui.test.swipe
import androidx.media3.common.C
import androidx.media3.common.Player
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Every test here runs on a 900dp by 2400dp screen, and the touch offsets below are fractions of
 * that root size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h2400dp")
class PlayerTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val app = AppRule()
    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var base: String

    /**
     * Each test starts already signed in with an active subscription, and only after the home
     * screen's "Profile" button exists.
     */
    @Before
    fun setUp() {
        base = app.startSignedIn()
        app.launch()
        compose.waitForDescription("Profile")
    }

    /**
     * Media URLs fall under the backend's `/media/` path, which answers every request with ten
     * seconds of silent WAV. Because of that, each clip lasts about 10000 ms.
     */
    private fun clip(id: String, isLive: Boolean = false, headers: Map<String, String>? = null) =
        VideoItem(id = id, title = "Clip $id", stream_url = "$base/media/$id.wav", headers = headers, isLive = isLive)

    /**
     * Holder state is set inside `runOnIdle` so the UI thread sees it. The function then waits for
     * `STATE_READY`, so that seeks and duration reads after it act on loaded media.
     */
    private fun play(item: VideoItem, playlist: List<VideoItem> = listOf(item)) {
        compose.runOnIdle {
            // Robolectric's AudioTrack plays whatever it is given at once; without the audio track
            // the player keeps the test's clock, so positions stay where the test puts them.
            VideoDataHolder.player(context)
            // This relies on `player(context)` having created the track selector; otherwise the
            // `!!` throws.
            val selector = VideoDataHolder.trackSelector!!
            selector.parameters = selector.buildUponParameters().setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build()
            VideoDataHolder.currentItem = item
            VideoDataHolder.currentPlaylist = playlist
            VideoDataHolder.playerState = PlayerState.FULLSCREEN
        }
        compose.waitFor { VideoDataHolder.exoPlayer?.playbackState == Player.STATE_READY }
    }

    private fun player() = VideoDataHolder.exoPlayer!!

    /**
     * Recorded requests are drained one by one with a 1 ms timeout until the queue is empty.
     * Requests for other paths are consumed and dropped along the way, and a match found in one
     * poll is kept for later polls.
     */
    private fun awaitRequest(path: String): RecordedRequest {
        var found: RecordedRequest? = null
        compose.waitFor {
            found = found ?: generateSequence { app.backend.server.takeRequest(1, TimeUnit.MILLISECONDS) }.firstOrNull { it.path == path }
            found != null
        }
        return found!!
    }

    @Test
    fun makingAnItemCurrentPlaysItsStreamWithItsHeaders() {
        // Both custom headers must reach the media request unchanged, which shows that item
        // headers are applied to the stream's HTTP source.
        play(clip("a", headers = mapOf("Referer" to "https://clip.example/", "User-Agent" to "ClipBox/2")))
        compose.onNodeWithText("Clip a").assertExists()
        val request = awaitRequest("/media/a.wav")
        assertEquals("https://clip.example/", request.getHeader("Referer"))
        assertEquals("ClipBox/2", request.getHeader("User-Agent"))
    }

    @Test
    fun leavingThePlayerSavesProgressExceptForLiveItems() {
        play(clip("a"))
        compose.runOnIdle { player().seekTo(6500) }
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Continue Watching")
        val saved = AppManager.getHistory(context).first()
        assertEquals("a", saved.id)
        // The check uses ">=" rather than equality because playback may move past 6500 ms before
        // Back is pressed.
        assertTrue(saved.savedPosition >= 6500)

        // After the same Back press, a live item must leave history unchanged, still just "a".
        play(clip("live", isLive = true))
        compose.runOnIdle { player().seekTo(6500) }
        compose.onNodeWithContentDescription("Back").performClick()
        compose.runOnIdle { assertEquals(listOf("a"), AppManager.getHistory(context).map { it.id }) }
    }

    @Test
    fun autoplayMovesToTheNextItemAndStopsWhenOff() {
        val first = clip("a")
        val second = clip("b")
        play(first, listOf(first, second))
        // Seeking to the duration ends clip "a", and because autoplay is on by default the next
        // playlist entry, "b", becomes current.
        compose.runOnIdle { player().seekTo(player().duration) }
        compose.waitFor { VideoDataHolder.currentItem?.id == "b" }

        // The test waits for "b" to load before turning autoplay off, so the next seek ends "b"
        // itself rather than a loading item.
        compose.waitFor { player().playbackState == Player.STATE_READY }
        compose.onNodeWithContentDescription("Autoplay").performClick()
        compose.runOnIdle { player().seekTo(player().duration) }
        compose.waitFor { player().playbackState == Player.STATE_ENDED }
        assertEquals("b", VideoDataHolder.currentItem?.id)
        // With autoplay off, playback stops on "b" and nothing further is queued.
        assertEquals(false, VideoDataHolder.isPlaying)
    }

    @Test
    fun playlistRowPlaysAndBackMinimisesThenCloseReleases() {
        val first = clip("a")
        play(first, listOf(first, clip("b")))
        compose.onNodeWithText("Clip b").performClick()
        compose.runOnIdle { assertEquals("b", VideoDataHolder.currentItem?.id) }

        // The first Back press only minimises the player to MINI, and the mini bar still shows the
        // current title.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.runOnIdle { assertEquals(PlayerState.MINI, VideoDataHolder.playerState) }
        compose.onNodeWithText("Clip b").assertExists()
        // Close releases the player completely, so the holder's `exoPlayer` becomes null.
        compose.onNodeWithContentDescription("Close").performClick()
        compose.runOnIdle {
            assertEquals(PlayerState.HIDDEN, VideoDataHolder.playerState)
            assertNull(VideoDataHolder.exoPlayer)
        }
    }

    @Test
    fun doubleTapSeeksWithinBoundsAndTheSpeedPickerSetsTheSpeed() {
        play(clip("a"))
        val size = compose.onRoot().fetchSemanticsNode().size
        // Taps at 20% and 80% of the width land on the left and right halves, which the player
        // reads as backward and forward seeks.
        val left = Offset(size.width * 0.2f, size.height * 0.5f)
        val right = Offset(size.width * 0.8f, size.height * 0.5f)
        compose.runOnIdle { player().seekTo(4000) }
        compose.onRoot().performTouchInput { doubleClick(left) }
        // Starting from 4000 ms, a left double-tap must leave the position under 1000 ms.
        compose.runOnIdle { assertTrue(player().currentPosition < 1_000L) }
        compose.runOnIdle { player().seekTo(3000) }
        compose.onRoot().performTouchInput { doubleClick(right) }
        // Starting from 3000 ms on a clip of about 10000 ms, a right double-tap must land between
        // 9000 ms and duration + 1000 ms. The extra 1000 ms allows for a position reported just
        // past the end.
        compose.runOnIdle { assertTrue("${player().currentPosition} of ${player().duration}", player().currentPosition in 9_000L..player().duration + 1_000) }

        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Speed").performClick()
        // The speed option "1.5" must set the player's playback speed to exactly 1.5f.
        compose.onNodeWithText("1.5").performClick()
        compose.runOnIdle { assertEquals(1.5f, player().playbackParameters.speed) }
    }

    @Test
    fun verticalDragsSetVolumeAndBrightnessButNotWhenZoomed() {
        play(clip("a"))
        lateinit var activity: MainActivity
        // The test captures the activity so it can read its `AudioManager` and its window
        // brightness.
        app.scenario!!.onActivity { activity = it }
        val audio = activity.getSystemService(AudioManager::class.java)!!
        val volume = { audio.getStreamVolume(AudioManager.STREAM_MUSIC) }
        val before = volume()
        val size = compose.onRoot().fetchSemanticsNode().size
        // Each drag is an upward swipe from 65% to 35% of the height, lasting 300 ms.
        fun drag(x: Float) = compose.onRoot().performTouchInput {
            swipe(Offset(size.width * x, size.height * 0.65f), Offset(size.width * x, size.height * 0.35f), 300)
        }
        // An upward drag on the right side must raise the music stream volume.
        drag(0.8f)
        compose.runOnIdle { assertTrue("$before -> ${volume()}", volume() > before) }
        // An upward drag on the left side must set the window brightness above 0.5.
        drag(0.2f)
        compose.runOnIdle { assertTrue(activity.window.attributes.screenBrightness > 0.5f) }

        val center = Offset(size.width * 0.5f, size.height * 0.5f)
        compose.onRoot().performTouchInput {
            // The fingers start 100 px apart and end 600 px apart around the centre, which zooms
            // the video in.
            pinch(center - Offset(50f, 0f), center - Offset(300f, 0f), center + Offset(50f, 0f), center + Offset(300f, 0f))
        }
        // The volume is read after the pinch, so only the drag that follows is judged.
        val zoomed = volume()
        drag(0.8f)
        // While zoomed, the same right-side drag must leave the volume unchanged.
        compose.runOnIdle { assertEquals(zoomed, volume()) }
    }

    @Test
    fun aSubtitlePickedAfterTurningTextOffShowsAgain() {
        // A separate local server supplies an HLS stream with one English subtitle rendition and
        // one audio variant.
        val hls = MockWebServer()
        // Each media playlist has a single 10-second segment and ends with `#EXT-X-ENDLIST`, so
        // the stream is on demand, not live.
        fun playlist(segment: String) = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n$segment\n#EXT-X-ENDLIST\n"
        hls.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(when (request.path) {
                "/master.m3u8" -> "#EXTM3U\n#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",NAME=\"English\",LANGUAGE=\"en\",URI=\"subs.m3u8\"\n" +
                    "#EXT-X-STREAM-INF:BANDWIDTH=128000,CODECS=\"mp4a.40.2\",SUBTITLES=\"s\"\naudio.m3u8\n"
                "/audio.m3u8" -> playlist("a.aac")
                "/subs.m3u8" -> playlist("s.vtt")
                else -> "WEBVTT\n\n00:00.000 --> 00:09.000\nHello\n"
            })
        }
        val selector = compose.runOnIdle { VideoDataHolder.player(context); VideoDataHolder.trackSelector!! }
        compose.runOnIdle {
            VideoDataHolder.currentItem = VideoItem(id = "s", title = "Subtitled", stream_url = hls.url("/master.m3u8").toString())
            VideoDataHolder.playerState = PlayerState.FULLSCREEN
        }
        // The track info must be mapped before the Text menu can list the "English" row.
        compose.waitFor { selector.currentMappedTrackInfo != null }
        fun pick(row: String) {
            compose.onNodeWithContentDescription("Settings").performClick()
            compose.onNodeWithText("Text").performClick()
            compose.onNodeWithText(row).performClick()
        }
        // Choosing "Disabled" turns off the whole text track type in the selector parameters.
        pick("Disabled")
        compose.runOnIdle { assertTrue(C.TRACK_TYPE_TEXT in selector.parameters.disabledTrackTypes) }
        // Choosing a language afterwards must take the text type back out of `disabledTrackTypes`;
        // otherwise the chosen subtitle would stay hidden.
        pick("English")
        compose.runOnIdle { assertFalse(C.TRACK_TYPE_TEXT in selector.parameters.disabledTrackTypes) }
        hls.shutdown()
    }
}
