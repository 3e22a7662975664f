/*
 * Nullable fields for one slider entry: title, sid, poster, tags, stream link and an optional
 * colour.
 */
package com.elbedex.allinoneott

data class SliderItem(
    val title: String?,
    val sid: String?,
    val poster: String?,
    val tags: String?,
    val stream_url: String?,
    val bg_color: String? = null
)
