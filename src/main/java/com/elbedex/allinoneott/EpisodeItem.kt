package com.elbedex.allinoneott

/**
 * Any field may be null; stream_url keeps the source key's spelling.
 */
data class EpisodeItem(
    val id: String?,
    val title: String?,
    val duration: String?,
    val poster: String?,
    val stream_url: String?
)
