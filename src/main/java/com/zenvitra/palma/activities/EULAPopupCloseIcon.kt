/*
 * Draws the default Material close icon; being private, it can only be used within this file.
 */
package com.zenvitra.palma.activities

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
private fun EULAPopupCloseIcon() {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "",
    )
}
