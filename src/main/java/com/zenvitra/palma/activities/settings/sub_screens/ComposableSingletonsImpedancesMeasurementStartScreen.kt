/*
 * Keeps one shared composable that shows the localized start text as button content in a row.
 */
package com.zenvitra.palma.activities.settings.sub_screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.zenvitra.palma.R

object ComposableSingletonsImpedancesMeasurementStartScreen {
    // Label of the "start" button
    private val content: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.start))
    }

    /**
     * The wrapper exists once per object, so callers share one instance; the cast restores the
     * RowScope receiver type, hence the suppressed warning.
     */
    @Suppress("UNCHECKED_CAST")
    internal val startButtonText: @Composable RowScope.() -> Unit =
        composableLambdaInstance(492889862, false, content) as @Composable RowScope.() -> Unit
}
