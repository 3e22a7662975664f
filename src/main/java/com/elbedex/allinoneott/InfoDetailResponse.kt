/*
 * Holds one title's detail record as plain text fields for metadata and playback, plus optional
 * lists of seasons and related items.
 */
package com.elbedex.allinoneott

/**
 * Every field is nullable, so callers must handle absent values, including null lists.
 */
data class InfoDetailResponse(
    val id: String?,
    val type: String?,
    val title: String?,
    val poster_landscape: String?,
    val stream_url: String?,
    val match_percentage: String?,
    val release_year: String?,
    val age_rating: String?,
    val duration: String?,
    val quality: String?,
    val description: String?,
    val cast: String?,
    val director: String?,
    val writer: String?,
    val genres: String?,
    val tags: String?,
    val seasons: List<Season>?,
    val more_like_this: List<ApiItem>?
)
