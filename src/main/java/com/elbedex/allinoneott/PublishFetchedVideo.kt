/*
 * Publishes a fetched video to VideoDataHolder as the current item in fullscreen, then clears the
 * loading flag.
 */
package com.elbedex.allinoneott

fun publishFetchedVideo(
    currentVideo: VideoItem,
    relatedVideos: List<VideoItem>,
    loadingState: (Boolean) -> Unit
) {
    VideoDataHolder.currentItem = currentVideo
    // If there are no related videos, the playlist falls back to a one-item list holding the
    // current video.
    VideoDataHolder.currentPlaylist = relatedVideos.ifEmpty { listOf(currentVideo) }
    VideoDataHolder.playerState = PlayerState.FULLSCREEN
    loadingState(false)
}
