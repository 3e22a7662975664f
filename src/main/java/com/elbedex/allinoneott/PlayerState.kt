/*
 * The three display modes a player can be in: hidden, mini or fullscreen.
 */
package com.elbedex.allinoneott

enum class PlayerState { HIDDEN, MINI, FULLSCREEN }
