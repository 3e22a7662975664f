package com.elbedex.allinoneott

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
 * A portrait poster with its title below; portrait art is preferred, then landscape.
 */
@Composable
fun PosterCard(item: ApiItem, onClick: () -> Unit) {
    Column(modifier = Modifier.width(110.dp).clickable(onClick = onClick)) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(item.portrait ?: item.landscape)
                .error(R.drawable.fallback_logo)
                .build(),
            contentDescription = null,
            modifier = Modifier.width(110.dp).height(160.dp).clip(RoundedCornerShape(6.dp)).background(Color(0xFF222222)),
            contentScale = ContentScale.Crop
        )
        Text(
            text = item.title.orEmpty(),
            modifier = Modifier.padding(top = 4.dp),
            color = Color.White,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
