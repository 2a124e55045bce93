/*
 * Holds one composable lambda with a RowScope receiver, so it can be placed inside a Row, that
 * shows the sp_help_part3 string across the row's full width.
 */
package com.zenvitra.palma.activities.pairing.controls

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zenvitra.palma.R

internal object ComposableSingletonsRowWithDot {
    /**
     * Full-width help text shown next to a dot.
     */
    val helpTextPart3: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.sp_help_part3),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
