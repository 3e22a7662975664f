package com.elbedex.allinoneott

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

/**
 * The stored user and whether the subscription is still active; logout returns to login.
 */
@Composable
fun ProfileScreen(nav: NavController) {
    val context = LocalContext.current
    val (email, name, validUntil) = remember { AppManager.getUserDetails(context) }
    Column(modifier = Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(name, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text(email, color = Color.LightGray, fontSize = 16.sp)
        Text("Valid until: $validUntil", color = Color.White, fontSize = 16.sp)
        val expired = AppManager.isSubscriptionExpired(validUntil)
        Text(if (expired) "Expired" else "Active", color = if (expired) brandRed else Color.Green, fontSize = 16.sp)
        Button(modifier = Modifier.fillMaxWidth(), onClick = {
            AppManager.logout(context)
            nav.navigate(Routes.LOGIN) { popUpTo(nav.graph.id) { inclusive = true } }
        }) { Text("Logout") }
    }
}
