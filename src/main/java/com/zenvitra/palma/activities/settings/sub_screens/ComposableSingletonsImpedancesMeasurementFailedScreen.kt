/*
 * Keeps one shared composable that shows the localized done text, the same string the done screen
 * uses, as row button content.
 */
package com.zenvitra.palma.activities.settings.sub_screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.zenvitra.palma.R

object ComposableSingletonsImpedancesMeasurementFailedScreen {
    // Label of the "done" button
    private val content: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.txt_done))
    }

    /**
     * Built once when the object loads and reused by each caller; the cast, whose warning is
     * suppressed, gives the lambda back its RowScope receiver type.
     */
    @Suppress("UNCHECKED_CAST")
    internal val doneButtonText: @Composable RowScope.() -> Unit =
        composableLambdaInstance(1444706895, false, content) as @Composable RowScope.() -> Unit
}
