/*
 * Draws a pulsing "calling" indicator: three concentric grey circles that grow from nothing to
 * full size and shrink back on a shared 1400 ms loop, with a person icon in the middle. One
 * infinite transition drives three keyframe scale values. Each circle reads its own value. The
 * inner circle starts growing 50 ms before the middle one, and the middle one 50 ms before the
 * outer one, so the rings ripple outward.
 */
package com.zenvitra.palma.controls

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

@Composable
fun AnimatedCallingCircles(
    modifier: Modifier = Modifier,
    size: Dp = 400.dp
) {
    // One transition clocks all three animations, so their offsets stay fixed from cycle to cycle.
    val infiniteTransition = rememberInfiniteTransition()

    // The `with` on a keyframe eases the segment that starts at that keyframe, so each grow phase
    // and each shrink phase is eased.
    val easeInOutCubic = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

    // Outer ring stays at 0 until 500 ms, grows to 1 by 900 ms, holds until 1000 ms, then shrinks
    // to 0 at 1400 ms.
    val outerScale by infiniteTransition.animateFloat(
        0f, 1f,
        infiniteRepeatable(
            keyframes {
                durationMillis = 1400
                0f at 0
                0f at 500 with easeInOutCubic
                1f at 900
                1f at 1000 with easeInOutCubic
                0f at 1400
            },
            RepeatMode.Restart
        )
    )

    // Same shape as the outer ring but 50 ms earlier; it reaches 0 at 1350 ms and then rests for
    // the last 50 ms so the cycle is still 1400 ms long.
    val middleScale by infiniteTransition.animateFloat(
        0f, 1f,
        infiniteRepeatable(
            keyframes {
                durationMillis = 1400
                0f at 0
                0f at 450 with easeInOutCubic
                1f at 850
                1f at 950 with easeInOutCubic
                0f at 1350
                0f at 1400
            },
            RepeatMode.Restart
        )
    )

    val innerScale by infiniteTransition.animateFloat(
        0f, 1f,
        infiniteRepeatable(
            keyframes {
                durationMillis = 1400
                0f at 0
                0f at 400 with easeInOutCubic
                1f at 800
                1f at 900 with easeInOutCubic
                0f at 1300
                0f at 1400
            },
            RepeatMode.Restart
        )
    )

    // Children are centred, so each scale shrinks toward the middle; scale only changes drawing,
    // not layout size.
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center
    ) {
        // Negative zIndex values stack the largest ring lowest; the icon keeps the default 0 and
        // draws above all three.
        Box(
            Modifier
                .scale(outerScale)
                .clip(CircleShape)
                .size(size)
                .background(Color(0xFFFAFAFA))
                .zIndex(-3f)
        )

        Box(
            Modifier
                .scale(middleScale)
                .clip(CircleShape)
                .size(size * 0.8f)
                .background(Color(0xFFF4F4F4))
                .zIndex(-2f)
        )

        // At the default 400 dp this ring is 240 dp across, and the middle one is 320 dp.
        Box(
            Modifier
                .scale(innerScale)
                .size(size * 0.6f)
                .clip(CircleShape)
                .background(Color(0xFFEEEEEE))
                .zIndex(-1f)
        )

        Icon(
            Icons.Default.AccountCircle,
            "",
            modifier = Modifier.size(50.dp),
            tint = Color.Gray
        )
    }
}

/**
 * Previews the indicator at 350 dp on white, centred horizontally in the column.
 */
@Preview
@Composable
private fun Preview() {
    val size = 350.dp
    Column(
        modifier = Modifier
            .size(size)
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AnimatedCallingCircles(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            size = size
        )
    }
}
