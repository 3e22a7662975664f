/*
 * Opens the details route for a video item, or shows a short toast when no usable identifier
 * exists.
 */
package com.elbedex.allinoneott

import android.content.Context
import android.widget.Toast
import androidx.navigation.NavController

class DetailsOpenAction(
    private val item: VideoItem,
    private val nav: NavController,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Falls back to id only when sid is null, so an empty sid still leads to the toast.
        val targetId = item.sid ?: item.id
        if (targetId.isNotEmpty()) {
            nav.navigate("details/${java.net.URLEncoder.encode(targetId, "UTF-8")}")
        } else {
            Toast.makeText(context, "Details not available", Toast.LENGTH_SHORT).show()
        }
    }
}
