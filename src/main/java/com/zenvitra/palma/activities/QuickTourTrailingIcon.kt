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
 * Mirrors the leading icon and points toward the end side: a right arrow when isLeftToRight is
 * true, otherwise a left arrow.
 */
@Composable
private fun RowScope.QuickTourTrailingIcon() {
    Icon(
        imageVector = when {
            ServiceRepository.shared.systemStatusService.isLeftToRight -> {
                Icons.Default.KeyboardArrowRight
            }
            else -> {
                Icons.Default.KeyboardArrowLeft
            }
        },
        contentDescription = "",
        tint = Color.Gray,
    )
}
