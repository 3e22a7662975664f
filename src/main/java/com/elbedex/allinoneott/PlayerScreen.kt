package com.elbedex.allinoneott

import android.content.pm.ActivityInfo
import android.media.AudioManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.delay

/**
 * The fullscreen player of VideoDataHolder.currentItem with its gestures and controls, and the
 * playlist beside or below it.
 */
@Composable
fun PlayerScreen() {
    val item = VideoDataHolder.currentItem ?: return
    val context = LocalContext.current
    val activity = context as? ComponentActivity
    val lifecycleOwner = LocalLifecycleOwner.current
    val exoPlayer = remember { VideoDataHolder.player(context) }
    val coroutineScope = rememberCoroutineScope()
    val buffering = remember { mutableStateOf(false) }
    val duration = remember { mutableLongStateOf(0L) }
    val position = remember { mutableLongStateOf(0L) }
    val isAutoPlay = remember { mutableStateOf(true) }
    val controlsVisible = remember { mutableStateOf(true) }
    val resizeMode = remember { mutableIntStateOf(AspectRatioFrameLayout.RESIZE_MODE_FIT) }
    val videoScale = remember { mutableFloatStateOf(1f) }
    val videoOffset = remember { mutableStateOf(Offset.Zero) }
    val playbackSpeed = remember { mutableFloatStateOf(1f) }
    val isHolding2x = remember { mutableStateOf(false) }
    val showRewindFeedback = remember { mutableStateOf(false) }
    val showForwardFeedback = remember { mutableStateOf(false) }
    val showVolumeIndicator = remember { mutableStateOf(false) }
    val showBrightnessIndicator = remember { mutableStateOf(false) }
    val showTracks = remember { mutableStateOf(false) }
    val audioManager = remember { context.getSystemService(AudioManager::class.java)!! }
    val volumeFloat = remember { mutableFloatStateOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()) }
    val brightness = remember { mutableFloatStateOf(activity?.window?.attributes?.screenBrightness?.takeIf { it > 0f } ?: 0.5f) }

    LaunchedEffect(item.id, item.stream_url) { playVideoItem(exoPlayer, item) }
    DisposableEffect(item.id) {
        val listener = VideoPlayerListener(exoPlayer, context, buffering, duration, isAutoPlay)
        exoPlayer.addListener(listener)
        PlayerDisposeEffect(exoPlayer, listener, item, context)
    }
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_PAUSE) exoPlayer.pause() }
        lifecycleOwner.lifecycle.addObserver(observer)
        ObserverDisposable(lifecycleOwner, observer)
    }
    DisposableEffect(activity) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        OrientationResetEffect(activity)
    }
    LaunchedEffect(controlsVisible.value) {
        while (controlsVisible.value) {
            position.longValue = exoPlayer.currentPosition
            delay(500)
        }
    }
    BackHandler { VideoDataHolder.playerState = PlayerState.MINI }

    BoxWithConstraints(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        val wide = maxWidth > maxHeight
        val playlist = VideoDataHolder.currentPlaylist
        val playlistView = @Composable { modifier: Modifier ->
            LazyColumn(modifier = modifier.background(Color(0xFF111111))) {
                items(playlist.size) { index -> VideoRowItem(playlist, item, context)(this, index) }
            }
        }
        val video = @Composable { modifier: Modifier ->
            BoxWithConstraints(modifier = modifier.background(Color.Black)) {
                AndroidView(
                    factory = { PlayerView(it).apply { useController = false } },
                    update = { it.player = exoPlayer; it.resizeMode = resizeMode.intValue },
                    modifier = Modifier.fillMaxSize().graphicsLayer(
                        scaleX = videoScale.floatValue,
                        scaleY = videoScale.floatValue,
                        translationX = videoOffset.value.x,
                        translationY = videoOffset.value.y
                    )
                )
                val box: BoxWithConstraintsScope = this
                Box(
                    modifier = Modifier.fillMaxSize()
                        .pointerInput(Unit) {
                            detectPlayerTapGestures(box, exoPlayer, showRewindFeedback, duration, showForwardFeedback, coroutineScope, isHolding2x, playbackSpeed, controlsVisible)
                        }
                        .pointerInput(Unit) { detectPlayerTransformGestures(box, videoScale, videoOffset) }
                        .pointerInput(Unit) {
                            detectPlayerDragGestures(box, activity, audioManager, videoScale, brightness, volumeFloat, showVolumeIndicator, showBrightnessIndicator)
                        }
                )
                Feedback(showRewindFeedback, "-10s", Modifier.align(Alignment.CenterStart))
                Feedback(showForwardFeedback, "+10s", Modifier.align(Alignment.CenterEnd))
                if (isHolding2x.value) FeedbackText("2x", Modifier.align(Alignment.TopCenter))
                if (showVolumeIndicator.value) FeedbackText("Volume ${volumeFloat.floatValue.toInt()}", Modifier.align(Alignment.TopCenter))
                if (showBrightnessIndicator.value) FeedbackText("Brightness ${(brightness.floatValue * 100).toInt()}%", Modifier.align(Alignment.TopCenter))
                if (buffering.value) CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = brandRed)
                if (controlsVisible.value) {
                    Row(modifier = Modifier.align(Alignment.TopStart).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        IconButton(onClick = { VideoDataHolder.playerState = PlayerState.MINI }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
                        }
                        Text(item.title, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                    IconButton(modifier = Modifier.align(Alignment.Center), onClick = { if (exoPlayer.isPlaying) exoPlayer.pause() else exoPlayer.play() }) {
                        if (VideoDataHolder.isPlaying) Icon(Icons.Filled.Pause, contentDescription = "Pause", tint = Color.White)
                        else Icon(Icons.Filled.PlayArrow, contentDescription = "Play", tint = Color.White)
                    }
                    Column(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(horizontal = 8.dp)) {
                        Slider(
                            value = position.longValue.coerceIn(0L, duration.longValue.coerceAtLeast(0L)).toFloat(),
                            onValueChange = { position.longValue = it.toLong(); exoPlayer.seekTo(it.toLong()) },
                            valueRange = 0f..duration.longValue.coerceAtLeast(1L).toFloat(),
                            colors = SliderDefaults.colors(thumbColor = brandRed, activeTrackColor = brandRed)
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("${formatTime(position.longValue)} / ${formatTime(duration.longValue)}", color = Color.White, fontSize = 12.sp, modifier = Modifier.weight(1f))
                            IconButton(
                                onClick = { isAutoPlay.value = !isAutoPlay.value },
                                modifier = Modifier.semantics { contentDescription = "Autoplay" }
                            ) { VideoPlayerAutoPlayIcon(isAutoPlay) }
                            IconButton(onClick = {
                                resizeMode.intValue = if (resizeMode.intValue == AspectRatioFrameLayout.RESIZE_MODE_FIT) AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                                else AspectRatioFrameLayout.RESIZE_MODE_FIT
                            }) { VideoPlayerFitZoomIcon(resizeMode) }
                            IconButton(onClick = { showTracks.value = true }) { Icon(Icons.Filled.Settings, contentDescription = "Settings", tint = Color.White) }
                        }
                    }
                }
            }
        }
        if (wide) {
            Row(modifier = Modifier.fillMaxSize()) {
                video(Modifier.weight(1f).fillMaxSize())
                if (playlist.size > 1) playlistView(Modifier.width(260.dp).fillMaxSize())
            }
        } else {
            Column(modifier = Modifier.fillMaxSize()) {
                video(Modifier.fillMaxWidth().weight(1f))
                if (playlist.size > 1) playlistView(Modifier.fillMaxWidth().weight(1f))
            }
        }
    }
    val selector = VideoDataHolder.trackSelector
    if (showTracks.value && selector != null) {
        TrackSelectionDialog(selector, playbackSpeed.floatValue, onSpeedSelected = {
            playbackSpeed.floatValue = it
            exoPlayer.setPlaybackSpeed(it)
        }, onDismiss = { showTracks.value = false })
    }
}

@Composable
private fun Feedback(visible: MutableState<Boolean>, text: String, modifier: Modifier) {
    if (!visible.value) return
    LaunchedEffect(Unit) {
        delay(700)
        visible.value = false
    }
    FeedbackText(text, modifier.padding(32.dp))
}

@Composable
private fun FeedbackText(text: String, modifier: Modifier) {
    Text(text, color = Color.White, fontSize = 18.sp, modifier = modifier.background(Color.Black.copy(alpha = 0.5f)).padding(8.dp))
}

private fun formatTime(ms: Long): String {
    val seconds = ms.coerceAtLeast(0L) / 1000
    return "%d:%02d".format(seconds / 60, seconds % 60)
}
