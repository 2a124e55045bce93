package com.zenvitra.palma.activities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.zenvitra.palma.services.ServiceRepository

/**
 * Points toward the start side: a left arrow when isLeftToRight is true, otherwise a right
 * arrow. The direction is read from the shared service on each composition.
 */
@Composable
private fun RowScope.QuickTourLeadingIcon() {
    Icon(
        imageVector = when {
            ServiceRepository.shared.systemStatusService.isLeftToRight -> {
                Icons.Default.KeyboardArrowLeft
            }
            else -> {
                Icons.Default.KeyboardArrowRight
            }
        },
        contentDescription = "",
        tint = Color.Gray,
    )
}
