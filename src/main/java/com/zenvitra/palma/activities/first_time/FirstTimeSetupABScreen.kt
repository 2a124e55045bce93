package com.zenvitra.palma.activities.first_time

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvitra.palma.R

/**
 * RowScope receiver matches the content slot type of Material3 buttons.
 */
private val Over18AndAboveButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.over_18_and_above))
}

/**
 * Label for the under-18 choice.
 */
private val UnderEighteenButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.txt_under_18))
}
