/*
 * Renders a string resource as a bold, full-width title in the theme's small headline style.
 */
package com.zenvitra.palma.controls

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

@Composable
fun PageHeader(@StringRes res: Int, modifier: Modifier = Modifier) {
  // fillMaxWidth comes after the caller's modifiers, so any padding they add is applied before the
  // text fills the remaining width.
  Text(
    stringResource(res), modifier.fillMaxWidth(), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold
  )
}
