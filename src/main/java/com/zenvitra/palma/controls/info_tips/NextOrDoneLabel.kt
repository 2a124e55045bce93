/*
 * Underlined teal 13 sp label for the forward step through the tips, worded to match what
 * NextOrCloseAction does.
 */
package com.zenvitra.palma.controls.info_tips

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

import com.zenvitra.palma.R
import com.zenvitra.palma.ui.theme.AbTeal
import com.zenvitra.palma.viewmodels.InfoTipsViewModel

@Composable
fun RowScope.NextOrDoneLabel(viewModel: InfoTipsViewModel) {
    // Shows txt_done when isLastOne is true and txt_next otherwise, the same test
    // NextOrCloseAction uses to choose between closing and advancing.
    Text(
        text = stringResource(if (viewModel.isLastOne) R.string.txt_done else R.string.txt_next),
        color = AbTeal,
        fontSize = 13.sp,
        style = TextStyle(textDecoration = TextDecoration.Underline)
    )
}
