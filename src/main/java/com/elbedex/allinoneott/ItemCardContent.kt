/*
 * Draws one row of a lazy list for the item at a given index: a rounded 130x75dp image card with a
 * red "Result" label, then the title and a play icon. The constructor holds the item list, the
 * navigation controller and the context, and each call to invoke looks up its item by position. A
 * tap anywhere on the row runs an OpenItemAction built from the controller and that item. The
 * picture is loaded asynchronously with Coil from the landscape source, or the portrait one when
 * landscape is null, with a fallback drawable on error.
 */
package com.elbedex.allinoneott

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PlayCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * Composable function for displaying [ApiItem] in list format.
 * Shows a 130dp wide, 75dp tall rectangular card with a red "Result" pill at bottom.
 * Entire row is clickable.
 */
class ItemCardContent(
    private val items: List<ApiItem>,
    private val nav: NavController,
    private val ctx: Context
) : @Composable (LazyItemScope, Int) -> Unit {

    /**
     * The lazy list calls this for each position, so index must lie within items or the lookup
     * below throws.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]

        // remember keyed on nav and item keeps one click handler across recompositions and builds
        // a new one only when either changes, for example when a different item now sits at this
        // index.
        val rowModifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = remember(nav, item) { OpenItemAction(nav, item) })

        // The title's weight(1f) takes whatever width is left after the fixed 130dp card, the 16dp
        // spacer and the 36dp icon, so long titles shrink instead of pushing the icon off the row.
        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left: Compact 130x75dp rectangle card with image and "Result" badge
            val cardShape = RoundedCornerShape(6.dp)

            // clip comes before background so that the dark fill and the cropped image inside both
            // follow the 6dp rounded corners.
            Box(
                modifier = Modifier
                    .width(130.dp)
                    .height(75.dp)
                    .clip(cardShape)
                    .background(Color(0xFF222222))
            ) {
                // Try landscape first, fallback to portrait
                val bestImage = item.landscape ?: item.portrait

                // The request is rebuilt on each recomposition. If both image fields are null, or
                // loading fails, Coil shows R.drawable.fallback_logo instead.
                val req = ImageRequest.Builder(ctx)
                    .data(bestImage)
                    .error(R.drawable.fallback_logo)
                    .build()

                // Crop fills the whole 130x75 box and trims whatever overflows the box's aspect
                // ratio. A null contentDescription leaves the image out of accessibility.
                AsyncImage(
                    model = req,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // Bottom red bar with "Result"
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .background(brandRed)
                        .padding(horizontal = 4.dp, vertical = 2.dp)
                ) {
                    // The label sits inside the bottom-centred red box, so it overlays the image
                    // rather than taking space below it.
                    Text(
                        text = "Result",
                        color = Color.White,
                        fontSize = 8.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Fixed gap between the card and the title, which falls back to "Unknown" when the
            // item has no title.
            Spacer(modifier = Modifier.width(16.dp))

            // Right: Movie name text
            Text(
                text = item.title ?: "Unknown",
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )

            // Right: OutlinedPlayIcon
            Icon(
                imageVector = Icons.Outlined.PlayCircleOutline,
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = Color.White
            )
        }
    }
}
