package com.zenvitra.palma.activities.first_time

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvitra.palma.R

/*
* ————————————————————————————————————————————————————————————————————————————*
* Text Button Text Content                                                    *
* ————————————————————————————————————————————————————————————————————————————*
*/

private val ProceedButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.proceed))
}
