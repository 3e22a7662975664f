/*
 * Draws the header row of a content section: a bold white title that takes all the width it can,
 * and a smaller brand-red "See all" link at the right end only when a click action is given.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A row title; with a click action it also offers "See all".
 */
@Composable
fun SectionHeader(title: String, onClick: (() -> Unit)?) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) makes the title fill the width the link leaves, which pushes the link to the
        // right edge.
        Text(text = title, modifier = Modifier.weight(1f), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // With a null onClick only the title is drawn. The null check also lets onClick be passed
        // to clickable as a non-null value.
        if (onClick != null) {
            Text(text = "See all", modifier = Modifier.clickable(onClick = onClick), color = brandRed, fontSize = 14.sp)
        }
    }
}
