/*
 * A bulleted row for lists: an 18 sp bold bullet character, a 10 dp gap, then the caller's
 * content.
 */
package com.zenvitra.palma.activities.pairing.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A bullet dot followed by the content; the content wraps beside the dot, not under it.
 */
@Composable
fun RowWithDot(content: @Composable RowScope.() -> Unit) {
    // Top alignment keeps the dot on the first line when the content wraps over several lines.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = "\u2022", fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.width(10.dp))
        // Runs in RowScope, so the content can use weight to take the rest of the width.
        content()
    }
}
