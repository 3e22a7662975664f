/*
 * One season with a name and its list of episodes; both fields may be null.
 */
package com.elbedex.allinoneott

data class Season(
    val season_name: String?,
    val episodes: List<EpisodeItem>?
)
