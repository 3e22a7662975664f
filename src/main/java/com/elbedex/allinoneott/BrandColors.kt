package com.elbedex.allinoneott

import androidx.compose.ui.graphics.Color

/**
 * The app's accent: selected rows, toggles that are on and "See all" links.
 */
val brandRed = Color(0xFFE50914)
