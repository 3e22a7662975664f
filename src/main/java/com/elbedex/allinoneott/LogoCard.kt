/*
 * Renders a PlatformItem as a 90 dp tappable column: its logo in a rounded 72 dp square, with its
 * name in one line beneath. The whole column calls onClick.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * A platform, live channel or partner: its logo with its name below.
 */
@Composable
fun LogoCard(item: PlatformItem, onClick: () -> Unit) {
    Column(modifier = Modifier.width(90.dp).clickable(onClick = onClick), horizontalAlignment = Alignment.CenterHorizontally) {
        // Fit keeps the whole logo visible inside the square, with the dark background filling any
        // gap. A failed load shows the fallback logo.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(item.logo)
                .error(R.drawable.fallback_logo)
                .build(),
            contentDescription = null,
            modifier = Modifier.size(72.dp).clip(RoundedCornerShape(12.dp)).background(Color(0xFF222222)),
            contentScale = ContentScale.Fit
        )
        // One line with an ellipsis keeps cards in a row the same height however long the name is.
        Text(
            text = item.name,
            modifier = Modifier.padding(top = 4.dp),
            color = Color.White,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
