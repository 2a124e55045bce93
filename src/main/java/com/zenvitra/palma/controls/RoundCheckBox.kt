/*
 * Draws a round checkbox with a title beside it, without state of its own: the caller passes isOn
 * and gets the requested new value through onChange. A tap anywhere on the row, circle or title,
 * fires the callback. The circle changes only after the caller passes a new isOn. The preview
 * keeps the value in remembered state so taps round-trip.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * size is the circle's diameter for both states; backgroundColor fills only the checked circle.
 */
@Composable
fun RoundCheckBox(title: String,
                  isOn: Boolean,
                  modifier: Modifier = Modifier,
                  size: Dp = 20.dp,
                  backgroundColor: Color,
                  onChange: (Boolean) -> Unit){
    Row(modifier = modifier
        .clickable {
            // Sends the opposite of the current value, so isOn false gives onChange(true); if the
            // caller ignores it, nothing changes on screen.
            onChange(!isOn)
        }
        .padding(5.dp),

        horizontalArrangement = Arrangement.Start,

        verticalAlignment = Alignment.CenterVertically){


        Column(modifier = Modifier.padding(top = 4.dp), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start){
            // In the unchecked branch, the black background is drawn first, then 1.dp of padding
            // shrinks the inner white disc, leaving a 1.dp black ring at the edge.
            if (isOn){
                Box(modifier = Modifier
                    .clip(CircleShape)
                    .size(size)
                    .background(backgroundColor)
                    .clip(CircleShape), contentAlignment = Alignment.Center){

                    // The 3.dp padding keeps the check inside the circle, so a 20.dp circle leaves
                    // 14.dp for the icon.
                    Icon(imageVector = Icons.Default.Check, contentDescription = "",
                        modifier = Modifier.padding(3.dp),
                        tint = Color.White
                    )
                }
            }else{
                // Unchecked state: white circle with a thin black ring
                Box(modifier = Modifier
                    .clip(CircleShape)
                    .size(size)
                    .background(Color.Black)
                    .padding(1.dp)
                    .clip(CircleShape)
                    .background(Color.White), contentAlignment = Alignment.Center){
                }
            }
        }

        SpacerW(10.dp)

        // The font size is fixed at 22.sp and does not follow size.
        Text(text = title, fontSize = 22.sp)

    }
}


@Preview
@Composable
private fun PreviewCheck(){
    // Local state stands in for a real caller, so clicking in the preview shows both states.
    var ison by remember {
        mutableStateOf(false)
    }


    RoundCheckBox(
        title = "I have read and understood the read and understood the read and understood the ",
        isOn = ison,
        backgroundColor = Color.Red,
        onChange = { ison = it}
    )
}
