/*
 * Draws an alert row with an info icon beside a column holding an optional bold title above a
 * description, all over an optional background color.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AlertItem(
    text: String,
    description: String,
    modifier: Modifier = Modifier,
    tint: Color,
    cardBackground: Color = Color.Transparent
) {
    // The background is applied before the padding, so the color also fills the 5 dp inset. The
    // row's width stays between 250 and 500 dp even when fillMaxWidth asks for more.
    Row(
        modifier
            .widthIn(min = 250.dp, max = 500.dp)
            .background(color = cardBackground)
            .padding(5.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(Icons.Default.Info, "", tint = tint)

        SpacerW(10.dp)

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is only shown when it has visible content
            if (text.isNotBlank()) {
                Text(text = text, fontWeight = FontWeight.Bold, lineHeight = 22.sp)
                // The 5 dp gap sits inside the check, so a blank title leaves no stray space above
                // the description.
                SpacerH(5.dp)
            }
            Text(text = description)
            // This 20 dp spacer is always added after the description, so the row keeps bottom
            // space whether or not a title is shown.
            SpacerH(20.dp)
        }
    }
}
