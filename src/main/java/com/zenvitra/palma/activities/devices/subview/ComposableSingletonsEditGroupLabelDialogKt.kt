/*
 * Provides the fixed texts for the group-label editing dialog: save and cancel labels for button
 * slots, and a bold 18 sp title.
 */
package com.zenvitra.palma.activities.devices.subview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zenvitra.palma.R

object ComposableSingletonsEditGroupLabelDialogKt {
    /**
     * Sets only the text, so size and weight come from the button's own text style, as with the
     * cancel label below.
     */
    internal val saveButtonText: @Composable RowScope.() -> Unit = @Composable { Text(
        text = stringResource(R.string.txt_save)
    ) }

    internal val cancelButtonText: @Composable RowScope.() -> Unit = @Composable { Text(
        text = stringResource(R.string.txt_cancel)
    ) }

    /**
     * Has no receiver, unlike the two button labels, so it fits a title slot that gives no
     * RowScope.
     */
    internal val title: @Composable () -> Unit = @Composable { Text(
        text = stringResource(R.string.your_new_custom_label),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    ) }

}
