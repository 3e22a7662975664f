/*
 * A platform entry whose name and logo default to empty, URLs to null, and action_type to "grid".
 */
package com.elbedex.allinoneott

data class PlatformItem(
    val name: String = "",
    val logo: String = "",
    val json_url: String? = null,
    val playlist_url: String? = null,
    val action_type: String? = "grid"
)
