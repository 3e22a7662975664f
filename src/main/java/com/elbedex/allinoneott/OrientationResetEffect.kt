/*
 * A Compose disposable-effect result that sets the activity back to portrait when its effect
 * leaves composition; with a null activity, dispose does nothing.
 */
package com.elbedex.allinoneott

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectResult

class OrientationResetEffect(private val activity: ComponentActivity?) : DisposableEffectResult {
    override fun dispose() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
