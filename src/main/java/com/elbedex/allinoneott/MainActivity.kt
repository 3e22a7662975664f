/*
 * Starts the app. onCreate launches the master-config load and shows a spinner until the load
 * ends, then the navigation host. VideoDataHolder.playerState decides whether the full player, a
 * bottom-aligned mini player or nothing sits over the screens. The subscription dialog shows while
 * its flag is set, and an update dialog appears when the config's version_code is above the
 * installed one. The nav host chooses login or the home tab once, from AppManager's stored login
 * state.
 */
package com.elbedex.allinoneott

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import java.net.URLDecoder
import kotlinx.coroutines.launch

/**
 * The start: loads the master config, then hosts the screens, with the player, the mini player and
 * the subscription dialog over them.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContent reads these state objects, so the coroutine's writes to them recompose the
        // UI.
        val configLoaded = mutableStateOf(false)
        val update = mutableStateOf<MasterConfig?>(null)
        // A long version code, to compare with the config's version_code.
        val appVersion = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
        lifecycleScope.launch {
            // DynamicConfig is filled before configLoaded flips, so screens that read its URLs
            // compose only afterwards. A null result means the defaults stay and no update dialog
            // appears.
            val config = loadMasterConfig()
            // For example, installed 12 against config 13 sets update, while 12 against 12 does
            // not.
            if (config != null && config.version_code > appVersion) update.value = config
            configLoaded.value = true
        }
        setContent {
            MaterialTheme(colorScheme = darkColorScheme(primary = brandRed, onPrimary = Color.White)) {
                Surface(modifier = Modifier.fillMaxSize(), color = Color.Black) {
                    Box(modifier = Modifier.fillMaxSize()) {
                        // The host waits for the config attempt to end, whether it succeeded or
                        // failed.
                        if (configLoaded.value) AppNavHost()
                        else CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = brandRed)
                        // Drawn after the nav host in the same Box, so the player layers above the
                        // screens.
                        when (VideoDataHolder.playerState) {
                            PlayerState.FULLSCREEN -> PlayerScreen()
                            PlayerState.MINI -> Box(modifier = Modifier.align(Alignment.BottomCenter)) { MiniPlayer() }
                            PlayerState.HIDDEN -> {}
                        }
                    }
                    // attemptPlay sets this flag for an expired subscription, and the dialog's own
                    // buttons clear it.
                    if (VideoDataHolder.showSubscriptionDialog) SubscriptionDialog()
                    // Clearing update removes the dialog. With force_update nothing in
                    // UpdateDialog calls this.
                    update.value?.let { config -> UpdateDialog(config) { update.value = null } }
                }
            }
        }
    }
}

@Composable
private fun AppNavHost() {
    val nav = rememberNavController()
    val context = LocalContext.current
    // Remembered, so the start destination is chosen once; a later login navigates instead of
    // changing it.
    val start = remember { if (AppManager.isLoggedIn(context)) "tab/{id}?api={api}" else Routes.LOGIN }
    NavHost(navController = nav, startDestination = start) {
        composable(Routes.LOGIN) { LoginScreen(nav) }
        // Both arguments have defaults, so "tab/home" or the bare pattern as start gives id home
        // and an empty api, which HomeScreen treats as the main home.
        composable(
            "tab/{id}?api={api}",
            arguments = listOf(
                navArgument("id") { type = NavType.StringType; defaultValue = "home" },
                navArgument("api") { type = NavType.StringType; defaultValue = "" }
            )
        ) { entry ->
            HomeScreen(nav, entry.arguments?.getString("id") ?: "home", entry.arguments?.getString("api").orEmpty())
        }
        // The id comes URL-encoded in the route and is decoded before DetailsScreen sees it.
        composable("details/{id}") { entry ->
            DetailsScreen(nav, URLDecoder.decode(entry.arguments?.getString("id").orEmpty(), "UTF-8"))
        }
        composable(Routes.SEE_ALL) { SeeAllScreen(nav) }
        // Title and URL are decoded. type is passed as it is, and a missing one becomes empty,
        // which GridScreen parses as JSON.
        composable(
            "grid?t={t}&u={u}&type={type}",
            arguments = listOf("t", "u", "type").map { name -> navArgument(name) { type = NavType.StringType; defaultValue = "" } }
        ) { entry ->
            val args = entry.arguments
            GridScreen(
                URLDecoder.decode(args?.getString("t").orEmpty(), "UTF-8"),
                URLDecoder.decode(args?.getString("u").orEmpty(), "UTF-8"),
                args?.getString("type").orEmpty()
            )
        }
        composable(Routes.PROFILE) { ProfileScreen(nav) }
    }
}

@Composable
private fun SubscriptionDialog() {
    // The third field of the stored user details is shown as the valid-until text.
    val validUntil = AppManager.getUserDetails(LocalContext.current).third
    AlertDialog(
        onDismissRequest = { VideoDataHolder.showSubscriptionDialog = false },
        title = { Text("Subscription not active") },
        text = { Text("Your subscription is not active. Valid until: $validUntil") },
        confirmButton = { TextButton(onClick = { VideoDataHolder.showSubscriptionDialog = false }) { Text("Close") } }
    )
}

/**
 * Offers the newer version; with force_update it can't be dismissed.
 */
@Composable
private fun UpdateDialog(config: MasterConfig, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // With force_update, back press, outside taps and onDismissRequest do nothing, leaving only
    // Update. runCatching keeps a failed start of the view activity from crashing, and the dialog
    // stays open after Update.
    AlertDialog(
        onDismissRequest = { if (!config.force_update) onDismiss() },
        properties = DialogProperties(dismissOnBackPress = !config.force_update, dismissOnClickOutside = !config.force_update),
        title = { Text("Update available") },
        text = { Text(config.update_message) },
        confirmButton = {
            TextButton(onClick = {
                runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(config.update_url))) }
            }) { Text("Update") }
        },
        dismissButton = if (config.force_update) null else { { TextButton(onClick = onDismiss) { Text("Later") } } }
    )
}
