/*
 * Keeps one shared composable that shows the localized cancel text as the content of a button laid
 * out in a row.
 */
package com.zenvitra.palma.activities.settings.sub_screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.zenvitra.palma.R

object ComposableSingletonsImpedancesMeasurementInProgressScreen {
    // Label of the "cancel" button
    private val content: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.txt_cancel))
    }

    /**
     * Created once when the object loads, so every use shares it; the unchecked cast turns the
     * wrapper back into a RowScope receiver lambda.
     */
    @Suppress("UNCHECKED_CAST")
    internal val cancelButtonText: @Composable RowScope.() -> Unit =
        composableLambdaInstance(-2694296, false, content) as @Composable RowScope.() -> Unit
}
