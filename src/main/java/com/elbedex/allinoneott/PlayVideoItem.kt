package com.elbedex.allinoneott

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

/**
 * Loads the item's stream into the player with the item's headers, else the global ones, else the
 * app's defaults, and a DRM configuration when it has a license URL; playback starts at its
 * saved position. The item the player already holds is left playing.
 */
fun playVideoItem(player: ExoPlayer, item: VideoItem) {
    val stream = item.stream_url ?: return
    val current = player.currentMediaItem
    if (current?.mediaId == item.id && current.localConfiguration?.uri?.toString() == stream) return
    val headers = item.headers?.ifEmpty { null } ?: DynamicConfig.globalHeaders.ifEmpty { DynamicConfig.defaultAppHeaders }
    val httpFactory = DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers)
    headers["User-Agent"]?.let { httpFactory.setUserAgent(it) }
    val mediaItem = MediaItem.Builder().setMediaId(item.id).setUri(stream)
    item.drm_license_url?.let { license ->
        val scheme = if (item.drm_scheme.equals("clearkey", ignoreCase = true)) C.CLEARKEY_UUID else C.WIDEVINE_UUID
        mediaItem.setDrmConfiguration(MediaItem.DrmConfiguration.Builder(scheme).setLicenseUri(license).build())
    }
    player.setMediaSource(DefaultMediaSourceFactory(httpFactory).createMediaSource(mediaItem.build()))
    player.prepare()
    player.seekTo(item.savedPosition)
    player.playWhenReady = true
}
