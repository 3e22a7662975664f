package com.elbedex.allinoneott

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * A pager of slides, each with its poster, title, tags and a play button. The shown slide's
 * bg_color, when it parses, is handed to onColorChange.
 */
@Composable
fun NetflixStyleSlider(
    slides: List<SliderItem>,
    nav: NavController,
    onColorChange: (Color) -> Unit,
    onItemClick: (SliderItem) -> Unit
) {
    val pagerState = rememberPagerState { slides.size }
    LaunchedEffect(pagerState.currentPage, slides) {
        val bgColor = slides.getOrNull(pagerState.currentPage)?.bg_color
        runCatching { Color(android.graphics.Color.parseColor(bgColor)) }.onSuccess(onColorChange)
    }
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth().height(420.dp)) { page ->
        val slide = slides[page]
        Box(modifier = Modifier.fillMaxSize().background(Color(0xFF222222))) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(slide.poster)
                    .error(R.drawable.fallback_logo)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.6f)).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = slide.title.orEmpty(), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                slide.tags?.let { Text(text = it, color = Color.LightGray, fontSize = 12.sp) }
                Button(
                    onClick = { onItemClick(slide) },
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black)
                ) {
                    Icon(Icons.Filled.PlayArrow, contentDescription = null)
                    Text(text = "Play")
                }
            }
        }
    }
}
