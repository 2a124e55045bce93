/*
 * Shows a looping Lottie animation from a raw resource inside a box aligned to the top-start
 * corner, playing only while the caller's flag is true.
 */
package com.zenvitra.palma.controls

import com.zenvitra.palma.R
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LottieAnimationBox(isActive: Boolean, modifier: Modifier = Modifier, animation: Int = R.raw.placeholder) {
  // This is null until the raw resource has loaded, so the box may be empty for the first frames.
  val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animation))

  Box(modifier, contentAlignment = Alignment.TopStart) {
    LottieAnimation(
      isPlaying = isActive,
      composition = composition,
      iterations = LottieConstants.IterateForever,
    )
  }
}
