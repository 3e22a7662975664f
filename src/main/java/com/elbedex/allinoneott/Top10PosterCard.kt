/*
 * Draws the rank in large, heavy, light-gray digits to the left of a PosterCard. Both are
 * bottom-aligned, so the number sits on the poster's base line. Only the poster receives onClick.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * A poster with its rank shown large beside it.
 */
@Composable
fun Top10PosterCard(rank: Int, item: ApiItem, onClick: () -> Unit) {
    Row(verticalAlignment = Alignment.Bottom) {
        Text(text = rank.toString(), color = Color.LightGray, fontSize = 72.sp, fontWeight = FontWeight.Black)
        PosterCard(item, onClick)
    }
}
