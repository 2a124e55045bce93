/*
 * Draws one instruction line as a full-width row. The row holds an optional 15 dp indent, a bold
 * 24 sp marker glyph in dotColor, a 10 dp gap, then the instruction text in textColor.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Callers must pass both dotColor and textColor, since neither has a default. Only useIntend may
 * be left out, and then the row has no indent.
 */
@Composable
fun InstructionsTextRow(
    text: String,
    useIntend: Boolean = false,
    dotColor: Color,
    textColor: Color
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (useIntend) {
            Spacer(modifier = Modifier.width(15.dp))
        }
        
        // This marker glyph ignores textColor and uses only dotColor.
        Text(
            text = "\u2e31",
            color = dotColor,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
        )

        Spacer(modifier = Modifier.width(10.dp))

        // Because the row aligns to Top, the marker stays level with the first line when the text
        // wraps, rather than centred on the whole block.
        Text(
            text = text,
            color = textColor,
            lineHeight = 22.sp,
        )
    }
}

@Composable
@Preview
private fun Preview() {
    InstructionsTextRow("Reattach the battery to the hearing device to enable Bluetooth pairing mode.", dotColor = Color.Black, textColor = Color.Black)
}
