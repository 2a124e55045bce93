/*
 * Wraps the Material 3 outlined button in an 8 dp rounded shape, with a transparent container and
 * black content and border by default, so callers need only a click handler and row content. The
 * colors and border are passed straight through to the outlined button, and a preview renders a
 * disabled instance.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * The default border reads enabled, which is declared before it, so a disabled button gets a black
 * outline at 0.38 alpha, matching disabledContentColor. Passing any other border, or null for
 * none, skips that dimming. onClick is forwarded through a lambda.
 */
@Composable
internal fun TransparentButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentColor: Color = Color.Black,
    containerColor: Color = Color.Transparent,
    disabledContentColor: Color = Color.Black.copy(alpha = 0.38f),
    border: BorderStroke? = BorderStroke(
        1.dp,
        color = Color.Black.let { if (!enabled) it.copy(alpha = 0.38f) else it }
    ),
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) =
    OutlinedButton(
        onClick = { onClick() },
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(size = 8.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContentColor = disabledContentColor
        ),
        border = border,
        content = content
    )

@Preview
@Composable
private fun Preview() {
    Column(
        Modifier.background(Color.Gray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // Disabled, with a white container on a gray column, to show the dimmed default border and
        // content.
        TransparentButton(
            modifier = Modifier.padding(8.dp).fillMaxWidth(),
            enabled = false,
            containerColor = Color.White,
            onClick = {},
        ) { }
    }
}
