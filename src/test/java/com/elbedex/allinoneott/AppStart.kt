/*
 * Starts BackendStandIn, launches MainActivity under Robolectric and waits until the app has
 * loaded its remote config and settled. It then writes a PNG of the window and prints every text,
 * non-empty editable text and content description in the semantics tree. Native graphics mode is
 * what lets drawToBitmap produce real pixels.
 */
package com.elbedex.allinoneott

import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): the backend stand-in on 127.0.0.1, MainActivity launched under
 * Robolectric until its first screen has loaded, then target/app-start.png and the texts on screen.
 * Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val backend = BackendStandIn()
        println("Backend stand-in at ${backend.startForApp()}")
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // A MAIN_JSON_URL that starts with "http" is taken as the sign that the config has
        // arrived.
        compose.waitFor { DynamicConfig.MAIN_JSON_URL.startsWith("http") }
        compose.waitForIdle()
        // Advancing the Compose clock by 2000 ms lets delayed effects and animations finish. The
        // idle waits on both sides let recomposition catch up before the capture.
        compose.mainClock.advanceTimeBy(2_000)
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val png = File("target/app-start.png")
            // PNG is lossless, so the quality value of 100 does not change the output.
            png.outputStream().use { activity.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen saved to ${png.absolutePath}")
        }
        println("Texts on screen:")
        // The unmerged tree lists each text node separately instead of folding it into its
        // clickable parent.
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
        scenario.close()
        backend.shutdown()
    }

    /**
     * Walks the tree depth first. Each node gives its texts, then its editable text if non-empty,
     * then its content descriptions in brackets, then its children's results in order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.ifEmpty { null }) +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" } +
            node.children.flatMap { texts(it) }
}
