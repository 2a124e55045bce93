/*
 * Holds one shared composable lambda that draws the filled close icon, ready to pass into an icon
 * slot such as a dialog's close button.
 */
package com.zenvitra.palma.activities.devices.subview

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ComposableSingletonsConnectionIssueHelpDialogKt {
    internal val closeIcon: @Composable () -> Unit = @Composable { Icon(
        imageVector = Icons.Default.Close,
        contentDescription = ""
    ) }

}
