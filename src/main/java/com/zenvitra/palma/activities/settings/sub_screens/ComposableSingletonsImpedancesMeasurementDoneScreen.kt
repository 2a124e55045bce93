/*
 * Keeps one shared composable that shows the localized done text as button content in a row.
 */
package com.zenvitra.palma.activities.settings.sub_screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.zenvitra.palma.R

object ComposableSingletonsImpedancesMeasurementDoneScreen {
    // Label of the "done" button
    private val content: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.txt_done))
    }

    /**
     * Wrapped once when the object loads, so every caller reuses one instance; the unchecked cast
     * restores the RowScope receiver type.
     */
    @Suppress("UNCHECKED_CAST")
    internal val doneButtonText: @Composable RowScope.() -> Unit =
        composableLambdaInstance(-2031990146, false, content) as @Composable RowScope.() -> Unit
}
