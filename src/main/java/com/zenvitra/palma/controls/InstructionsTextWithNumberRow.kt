/*
 * Draws one numbered instruction line as a full-width row. The row holds an optional 15 dp indent,
 * the number in a 20 dp circle at 11 sp, a 10 dp gap, then the text, and all of it uses one color.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * number is a String, so callers pass labels such as "1" as text. A single color drives both the
 * circle and the instruction.
 */
@Composable
fun InstructionsTextWithNumberRow(
    text: String,
    number: String,
    useIntend: Boolean = false,
    color: Color,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (useIntend) {
            Spacer(modifier = Modifier.width(15.dp))
        }

        NumberInCircle(
            text = number,
            size = 20.dp,
            fontSize = 11.sp,
            color = color
        )

        Spacer(modifier = Modifier.width(10.dp))

        // Top alignment keeps the circle beside the first line when the text wraps. The 22 sp
        // lineHeight matches InstructionsTextRow, so mixed lists space alike.
        Text(
            text = text,
            color = color,
            lineHeight = 22.sp,
        )
    }
}

@Composable
@Preview
private fun Preview() {
    InstructionsTextWithNumberRow(
        "Reattach the battery to the hearing device to enable Bluetooth pairing mode.",
        number = "1",
        color = Color.Black,
    )
}
