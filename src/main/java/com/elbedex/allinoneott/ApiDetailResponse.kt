/*
 * Nullable Gson model of a detail reply; JSON key user-agent fills user_agent.
 */
package com.elbedex.allinoneott

import com.google.gson.annotations.SerializedName

data class ApiDetailResponse(
    val title: String?,
    val m3u8: String?,
    val referer: String?,
    val origin: String?,
    @SerializedName("user-agent") val user_agent: String?,
    val poster: String?
)
