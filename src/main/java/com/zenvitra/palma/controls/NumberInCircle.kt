/*
 * Draws small circular badges that hold a short, bold, centered label. NumberInCircle plays a
 * one-time entry animation. Two remembered Animatables, one for border width and one for color,
 * are each driven by their own LaunchedEffect. Every recomposition reads their current values, so
 * the ring thins from 8 dp to 1 dp while the ring and the label fade into the given color.
 * SideInCircle is static and chooses its fill from a Side value.
 */
package com.zenvitra.palma.controls

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galvemex.mobilesdk.common.Side

@Composable
fun NumberInCircle(
    text: String,
    modifier: Modifier = Modifier,
    size: Dp = 30.dp,
    fontSize: TextUnit = 18.sp,
    color: Color,
    delay: Int = 200,
    duration: Int = 200,
    background: Color = Color.Transparent,
) {
    // remember keeps this across recompositions, so the width starts from 8f only when the
    // composable first enters composition.
    val borderWidth = remember { Animatable(8f) }
    val borderColor = remember { Animatable(Color(0x82837F)) }

    // The key is the remembered Animatable, which stays the same object, so the effect launches
    // once per entry into composition. With the defaults, the width holds at 8 dp for 200 ms and
    // then falls linearly to 1 dp over 200 ms; repeatable with one iteration plays the tween just
    // once.
    LaunchedEffect(borderWidth) {
        borderWidth.animateTo(
            1f, animationSpec = repeatable(iterations = 1, animation = tween(duration, delay, easing = LinearEasing))
        )
    }

    // This uses the same tween as the width effect and runs alongside it, so both changes start
    // and end together.
    LaunchedEffect(borderColor) {
        borderColor.animateTo(
            color, animationSpec = repeatable(iterations = 1, animation = tween(duration, delay, easing = LinearEasing))
        )
    }

    Box(
        modifier = modifier
            .size(size)
            .border(width = borderWidth.value.dp, color = borderColor.asState().value, shape = CircleShape)
            .background(background),
        contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
            // The label reads the same animated color as the border, so text and ring match on
            // every frame.
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                color = borderColor.asState().value,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun SideInCircle(
    text: String,
    side: Side,
    modifier: Modifier = Modifier,
    size: Dp = 20.dp,
    fontSize: TextUnit = 14.sp,
    leftSideColor: Color,
    rightSideColor: Color,
) {
    // Any Side other than LEFT gets rightSideColor.
    val color = if (side == Side.LEFT) leftSideColor else rightSideColor
    // The 1 dp border uses the fill color, so the circle shows as a solid disc and the white label
    // carries the contrast.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(color)
            .border(width = 1.dp, color = color, shape = CircleShape),
        contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
private fun Preview() {
    Column(
        modifier = Modifier.background(Color.Gray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NumberInCircle(text = "1", color = Color.LightGray)
        NumberInCircle(text = "2", color = Color.LightGray)
        NumberInCircle(text = "3", color = Color.LightGray)
    }
}
