/*
 * One playable entry with id, title, poster, stream URL and optional request headers, all
 * nullable.
 */
package com.elbedex.allinoneott

data class OttItem(
    val id: String?,
    val title: String?,
    val poster: String?,
    val stream_url: String?,
    val headers: Map<String, String>?
)
