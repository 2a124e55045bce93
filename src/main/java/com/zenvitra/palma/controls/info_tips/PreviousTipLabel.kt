/*
 * Underlined 13 sp label for stepping back through the tips, with fixed text and a colour that
 * tracks position.
 */
package com.zenvitra.palma.controls.info_tips

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

import com.zenvitra.palma.R
import com.zenvitra.palma.ui.theme.AbTeal
import com.zenvitra.palma.viewmodels.InfoTipsViewModel

@Composable
fun RowScope.PreviousTipLabel(viewModel: InfoTipsViewModel) {
    // Grey while currentIndex is 0, so on the first tip, and teal from index 1 on; only the colour
    // changes, as the text is always txt_previous.
    Text(
        text = stringResource(R.string.txt_previous),
        color = if (viewModel.currentIndex > 0) AbTeal else Color.Gray,
        fontSize = 13.sp,
        style = TextStyle(textDecoration = TextDecoration.Underline)
    )
}
