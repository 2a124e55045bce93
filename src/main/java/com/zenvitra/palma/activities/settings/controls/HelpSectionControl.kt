/*
 * Renders a tappable settings entry: a white column with fixed vertical spacing around a row that
 * holds a label and a direction-aware arrow. The outer modifier chain sets padding, width bounds,
 * background and click handling, and the enabled flag drives both clickability and text color.
 */
package com.zenvitra.palma.activities.settings.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvitra.palma.R
import com.zenvitra.palma.controls.RightArrow
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.services.ServiceRepository

@Composable
fun HelpSectionControl(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    noPadding: Boolean = false,
    onClick: () -> Unit
) {
    val textPadding = dimensionResource(R.dimen.textPadding)
    // Padding comes before background and clickable, so the inset stays outside the white,
    // tappable area. With noPadding true, the outer inset is zero, but the text keeps its own
    // textPadding.
    val modifier_ = modifier
        .padding(start = if (noPadding) 0.dp else textPadding,
                top = 0.dp,
                end = if (noPadding) 0.dp else textPadding,
                bottom = 0.dp)
        .widthIn(min = 250.dp, max = 500.dp)
        .background(Color.White)
        .clickable(enabled = enabled) { onClick() }
    Column(
        modifier = modifier_,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SpacerH(size = 15.dp)

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = text,
                color = if (enabled) { Color.Black } else { Color.Gray },
                lineHeight = 22.sp,
                fontSize = 18.sp,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = textPadding, top = 0.dp, end = textPadding, bottom = 0.dp))

            // The arrow direction is read from the shared service each time this composes.
            RightArrow(
                isLTR = ServiceRepository.shared.systemStatusService.isLeftToRight,
                modifier = Modifier.align(Alignment.Top)
            )
        }

        SpacerH(size = 15.dp)
    }
}
