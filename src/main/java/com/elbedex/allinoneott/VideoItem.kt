/*
 * Describes one playable video with optional headers, DRM fields, a live flag and a resume
 * position; the JSON keys "stream_url" and "url" both fill stream_url.
 */
package com.elbedex.allinoneott

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Each constructor call that omits id gets a new random UUID string.
 */
data class VideoItem(
    val id: String = UUID.randomUUID().toString(),
    val title: String = "",
    val poster: String = "",
    val landscapePoster: String? = null,
    @SerializedName(value = "stream_url", alternate = ["url"])
    val stream_url: String? = null,
    val headers: Map<String, String>? = null,
    val drm_scheme: String? = null,
    val drm_license_url: String? = null,
    val drm_key: String? = null,
    val drm_kid: String? = null,
    val drm_k: String? = null,
    val isLive: Boolean = false,
    val savedPosition: Long = 0L,
    val sid: String? = null
)
