/*
 * One form switches between sign-in and registration through isRegister, and the name field
 * appears only when registering. Submitting sends the mode, the trimmed email and name, the raw
 * password and the device id and model to AuthRepo.performAuth. Its callback clears busy. On
 * success it stores the login through AppManager and replaces the login route with the home tab;
 * otherwise it shows the reply.
 */
package com.elbedex.allinoneott

import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

/**
 * Email and password sign-in, or registration with a name; success stores the user and goes home.
 */
@Composable
fun LoginScreen(nav: NavController) {
    val context = LocalContext.current
    var isRegister by remember { mutableStateOf(false) }
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var message by remember { mutableStateOf<String?>(null) }
    // Disables the button between submit and the callback, so one tap sends one request.
    var busy by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The heading, the button text and the switch text all follow isRegister.
        Text(if (isRegister) "Create account" else "Sign in", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        if (isRegister) {
            OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Name") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        }
        OutlinedTextField(value = email, onValueChange = { email = it }, label = { Text("Email") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text("Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth()
        )
        // message is cleared before each attempt so an old error doesn't stay visible while the
        // request is pending.
        Button(enabled = !busy, modifier = Modifier.fillMaxWidth(), onClick = {
            busy = true
            message = null
            val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
            AuthRepo.performAuth(
                if (isRegister) "register" else "login", email.trim(), password, name.trim(),
                deviceId = deviceId, deviceName = Build.MODEL.orEmpty()
            ) { success, reply, auth ->
                busy = false
                // Success needs both the flag and an auth object. The server's email and name win
                // over what was typed, and a missing valid_until is stored as empty.
                if (success && auth != null) {
                    AppManager.setLoginState(context, true, auth.user_email ?: email.trim(), auth.user_name ?: name.trim(), auth.valid_until.orEmpty())
                    // Popping up to the login route inclusively removes it from the back stack, so
                    // back from home doesn't return to the form; api keeps its default.
                    nav.navigate("tab/home") { popUpTo(Routes.LOGIN) { inclusive = true } }
                } else {
                    // A null reply falls back to "Failed".
                    message = reply ?: "Failed"
                }
            }
        }) { Text(if (isRegister) "Register" else "Login") }
        message?.let { Text(it, color = brandRed) }
        // Switching mode clears the message but keeps every typed field, name included.
        TextButton(onClick = { isRegister = !isRegister; message = null }) {
            Text(if (isRegister) "Have an account? Sign in" else "New here? Register", color = Color.LightGray)
        }
    }
}
