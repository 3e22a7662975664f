/*
 * Holds app-wide settings: a version code with forced-update flag, URL and message, plus content,
 * slider, auth, detail and widget endpoints, logo and headers URL.
 */
package com.elbedex.allinoneott

data class MasterConfig(
    val version_code: Int = 0,
    val force_update: Boolean = false,
    val update_url: String = "",
    val update_message: String = "New update available",
    val main_json_url: String = "",
    val slider_json_url: String = "",
    val auth_api_url: String = "",
    val detail_api_base: String = "",
    val widget_api_base: String = "",
    val app_logo: String = "",
    val global_headers_url: String = ""
)
