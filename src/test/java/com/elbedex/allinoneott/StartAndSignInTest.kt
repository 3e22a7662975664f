/*
 * Starts the app against the local backend and checks startup and sign-in. This covers how the
 * master config sets the app's endpoints and global headers, the update prompt, registration
 * followed by login, a failed login, and the profile screen with logout. Each test calls
 * `startForApp` before `launch`, because the app reads its config from the server at startup. Any
 * login state a test needs is set before launch.
 */
package com.elbedex.allinoneott

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartAndSignInTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val app = AppRule()
    /**
     * The backend belongs to the rule, so it is shut down after every test.
     */
    private val backend = app.backend
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun masterConfigPointsTheAppAtTheBackend() {
        // `startForApp` points `MASTER_CONFIG_URL` at this server. The catalog then replaces
        // `{base}` with the server address, so every URL the app loads from the master config
        // points back here.
        val base = backend.startForApp()
        app.launch()
        compose.waitForText("Sign in")

        // These values show that `DynamicConfig` was filled from the master response during
        // launch.
        assertEquals("$base/home", DynamicConfig.MAIN_JSON_URL)
        assertEquals("$base/auth", DynamicConfig.AUTH_API_URL)
        assertEquals("$base/detail?id=", DynamicConfig.DETAIL_API_BASE)
        assertEquals("AllInOneOtt/1.0", DynamicConfig.globalHeaders["User-Agent"])
        compose.onNodeWithText("Update available").assertDoesNotExist()
    }

    @Test
    fun newerVersionShowsTheUpdatePrompt() {
        backend.startForApp()
        // The catalog is turned into JSON again on each request, so raising `version_code` to 2
        // before launch changes the master config that the app receives.
        backend.catalog.getAsJsonObject("master").addProperty("version_code", 2)
        app.launch()

        compose.waitForText("Update available")
        compose.onNodeWithText("A new version of the app is ready").assertIsDisplayed()
        // Pressing "Later" closes the prompt for this run.
        compose.onNodeWithText("Later").performClick()
        compose.onNodeWithText("Update available").assertDoesNotExist()
    }

    @Test
    fun registerThenLogInReachesHome() {
        backend.startForApp()
        app.launch()
        compose.waitForText("Sign in")
        compose.onNodeWithText("New here? Register").performClick()
        compose.onNodeWithText("Name").performTextInput("Mia")
        compose.onNodeWithText("Email").performTextInput("mia@example.com")
        compose.onNodeWithText("Password").performTextInput("secret1")
        // The server only answers success once it has stored the account. Its reply carries the
        // past `valid_until` from the catalog, and the app still lands on home.
        compose.onNodeWithText("Register").performClick()

        compose.waitForDescription("Profile")
        assertTrue(AppManager.isLoggedIn(context))
        // The saved details are the email, the name and the server's `valid_until`, in that order.
        assertEquals(Triple("mia@example.com", "Mia", "2020-01-01 00:00:00"), AppManager.getUserDetails(context))

        compose.onNodeWithContentDescription("Profile").performClick()
        compose.waitForText("Logout")
        compose.onNodeWithText("Logout").performClick()
        compose.waitForText("Sign in")
        // The account registered above stays in the server's memory for the rest of this test, so
        // logging in with the same credentials succeeds.
        compose.onNodeWithText("Email").performTextInput("mia@example.com")
        compose.onNodeWithText("Password").performTextInput("secret1")
        compose.onNodeWithText("Login").performClick()
        compose.waitForDescription("Profile")
        assertTrue(AppManager.isLoggedIn(context))
    }

    @Test
    fun wrongPasswordShowsTheMessageAndStaysOnLogin() {
        backend.startForApp()
        app.launch()
        compose.waitForText("Sign in")
        // No account exists in this test, so the server answers with the error message that is
        // expected below.
        compose.onNodeWithText("Email").performTextInput("nobody@example.com")
        compose.onNodeWithText("Password").performTextInput("wrong")
        compose.onNodeWithText("Login").performClick()

        compose.waitForText("Invalid email or password")
        compose.onNodeWithText("Sign in").assertIsDisplayed()
        assertFalse(AppManager.isLoggedIn(context))
    }

    @Test
    fun profileShowsTheUserAndLogoutReturnsToLogin() {
        backend.startForApp()
        // Saving login state before launch skips the sign-in screen. A `valid_until` far in the
        // future is why the profile shows "Active".
        AppManager.setLoginState(context, true, "ola@example.com", "Ola", "2999-01-01 00:00:00")
        app.launch()
        compose.waitForDescription("Profile")
        compose.onNodeWithContentDescription("Profile").performClick()

        compose.waitForText("Ola")
        compose.onNodeWithText("ola@example.com").assertIsDisplayed()
        compose.onNodeWithText("Valid until: 2999-01-01 00:00:00").assertIsDisplayed()
        compose.onNodeWithText("Active").assertIsDisplayed()
        compose.onNodeWithText("Logout").performClick()

        compose.waitForText("Sign in")
        assertFalse(AppManager.isLoggedIn(context))
        // Logging out clears the stored email.
        assertEquals("", AppManager.getUserDetails(context).first)
    }
}
