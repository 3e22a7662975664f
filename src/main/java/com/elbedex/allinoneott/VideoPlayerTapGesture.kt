/*
 * A pointer-input handler that flips the controls-visible flag on each tap, suspending for as long
 * as detectTapGestures keeps listening.
 */
package com.elbedex.allinoneott

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectControlsTap(controlsVisible: MutableState<Boolean>) {
    detectTapGestures {
        controlsVisible.value = !controlsVisible.value
    }
}
