package com.elbedex.allinoneott

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType

object AuthRepo {

    private val client = OkHttpClient()
    private val gson = Gson()

    /**
     * Field names are the JSON keys, since Gson maps by field name; each is nullable because any
     * key may be missing from the reply.
     */
    data class AuthResponse(
        val status: String?,
        val message: String?,
        val user_email: String?,
        val user_name: String?,
        val valid_until: String?
    )

    // Sends the auth action together with the Google credential and device info
    fun performAuth(action: String, email: String, pass: String = "", name: String = "", googleToken: String = "", deviceId: String = "", deviceName: String = "", onResult: (Boolean, String?, AuthResponse?) -> Unit) {

        // Read on every call, so a changed DynamicConfig.AUTH_API_URL applies to the next request.
        val authUrl = DynamicConfig.AUTH_API_URL

        // All keys are always sent; fields this action doesn't use go as empty strings.
        val payloadMap = mapOf(
            "action" to action,
            "email" to email,
            "password" to pass,
            "name" to name,
            "credential" to googleToken,
            "device_id" to deviceId,
            "device_name" to deviceName
        )
        val jsonBody = gson.toJson(payloadMap)

        val request = Request.Builder()
            .url(authUrl)
            .post(jsonBody.toRequestBody("application/json".toMediaType()))
            .build()

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = client.newCall(request).execute()
                val responseString = response.body?.string()

                // An empty or missing body parses to null, which falls through to the failure
                // branch with "Failed".
                val authResponse = gson.fromJson(responseString, AuthResponse::class.java)

                withContext(Dispatchers.Main) {
                    // Success depends only on the body's status field, not the HTTP code.
                    if (authResponse?.status == "success") {
                        onResult(true, authResponse.message, authResponse)
                    } else {
                        onResult(false, authResponse?.message ?: "Failed", authResponse)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onResult(false, e.message, null)
                }
            }
        }
    }
}
