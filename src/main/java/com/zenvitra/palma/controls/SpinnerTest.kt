/*
 * Draws eight small circles in a ring inside a red square and makes each one pulse in size while a
 * flag is set. SpinnerTest works out the ring geometry from one size value and places eight
 * ScaledCircle calls. Each call gets the same isActive flag but a different starting scale, so
 * neighbouring circles sit at different points of the same pulse.
 */
package com.zenvitra.palma.controls

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Circle that pulses between startScale and 1 while isActive is true, and eases back to startScale
 * once it turns false.
 */
@Composable
fun ScaledCircle(
    isActive: Boolean,
    modifier: Modifier = Modifier,
    size: Dp = 100.dp,
    background: Color = Color.Green,
    startScale: Float = 0.1f
) {

    var currentScale by remember { mutableStateOf(startScale) }
    // Seeded only on first composition, so a later change to startScale does not reset it.
    val scale = remember { Animatable(currentScale) }
    // Keying on isActive cancels the running animateTo when the flag flips, so the new branch
    // starts from whatever scale the circle had reached.
    LaunchedEffect(isActive) {
        if (isActive) {
            // Reverse repeat swings from the current value to 1 and back, 600 ms each way; a
            // circle starting at 1f therefore stays at full size.
            scale.animateTo(
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(
                        durationMillis = 600, easing = LinearEasing
                    ), repeatMode = RepeatMode.Reverse
                )
            ) {
                // Copies each frame's value into currentScale, which the else branch tests.
                currentScale = value
            }
        } else if (currentScale > 0){
            scale.animateTo(
                targetValue = startScale,
                animationSpec = tween(
                    durationMillis = 250, easing = LinearOutSlowInEasing
                )
            ) {
                currentScale = value
            }

        }
    }
    // scale draws around the centre, so the circle grows and shrinks in place without moving its
    // laid-out slot.
    Box(
        modifier
            .size(size)
            .scale(scale.value)
            .clip(CircleShape)
            .background(background)
    )
}

@Composable
fun SpinnerTest(
    isActive: Boolean,
    size: Dp,
    modifier: Modifier = Modifier
) {
    // For size 100.dp: circleSize 15, sliceOffset 42.5 (centres a circle), cornerOffset 30,
    // edgeOffset 85 (flush with the far edge).
    val circleSize = size * 0.15f
    val sliceOffset = size / 2 - circleSize / 2
    val cornerOffset = size * 0.3f
    val edgeOffset = size - circleSize
    Box(
        modifier
            .size(size)
            .background(Color.Red)
    ) {
        // Circles go clockwise from the top: top (42.5,0), right (85,42.5), bottom (42.5,85), left
        // (0,42.5), with the diagonals at sliceOffset ± cornerOffset. startScale drops by 0.125 at
        // each step.
        ScaledCircle(
            modifier = Modifier.offset(x=sliceOffset),
            isActive = isActive,
            size = circleSize,
            startScale =  1f,
        )
        ScaledCircle(
            modifier = Modifier.offset(x=sliceOffset + cornerOffset, y=sliceOffset - cornerOffset),
            isActive = isActive,
            size = circleSize,
            startScale = 0.875f,
        )
        ScaledCircle(
            modifier = Modifier.offset(x=edgeOffset, y=sliceOffset),
            isActive = isActive,
            size = circleSize,
            startScale =  0.75f,
        )
        ScaledCircle(
            modifier = Modifier.offset(x=sliceOffset + cornerOffset, y=sliceOffset + cornerOffset),
            isActive = isActive,
            size = circleSize,
            startScale =  0.625f,
        )
        ScaledCircle(
            modifier = Modifier.offset(x=sliceOffset, y=edgeOffset),
            isActive = isActive,
            size = circleSize,
            startScale = 0.5f,
        )
        ScaledCircle(
            modifier = Modifier.offset(x=sliceOffset - cornerOffset, y=sliceOffset + cornerOffset),
            isActive = isActive,
            size = circleSize,
            startScale = 0.375f,
        )
        ScaledCircle(
            modifier = Modifier.offset(y=sliceOffset),
            isActive = isActive,
            size = circleSize,
            startScale = 0.25f,
        )
        ScaledCircle(
            modifier = Modifier.offset(x=sliceOffset - cornerOffset, y=sliceOffset - cornerOffset),
            isActive = isActive,
            size = circleSize,
            startScale = 0.125f,
        )
    }
}

@Preview
@Composable
private fun Preview() {
   SpinnerTest(isActive = true, size = 100.dp)
}
