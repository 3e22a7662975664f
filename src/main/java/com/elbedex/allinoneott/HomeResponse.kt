package com.elbedex.allinoneott

/**
 * A home document; every list is nullable, so a partial document still builds.
 */
data class HomeResponse(
    val tabs: List<TabItem>?,
    val platforms: List<PlatformItem>?,
    val live_channels: List<PlatformItem>?,
    val partners: List<PlatformItem>?,
    val sections: List<ApiSection>?
)
