/*
 * Shows a looping Lottie spinner from a raw resource, recolored at runtime to the given color,
 * inside a Box that carries the caller's modifier.
 */
package com.zenvitra.palma.controls

import com.zenvitra.palma.R
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty

@Composable
fun SpinnerProgress(
   isActive : Boolean,
   color: Color,
   modifier : Modifier = Modifier) {

   // The "**" wildcard matches layers at any depth, so every content named "Fläche 1" gets the
   // color as an ARGB int.
   val dynamicProperties = rememberLottieDynamicProperties(
      rememberLottieDynamicProperty(
         property = LottieProperty.COLOR,
         value = color.toArgb(),
         keyPath = arrayOf(
            "**",
            "Fläche 1"
         )
      )
   )
   // Loading is asynchronous, so composition is null until it is ready and nothing is drawn in the
   // meantime.
   val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.spinner))

   Box(
      modifier = modifier,
      contentAlignment = Alignment.TopStart,
   ) {
      // When isActive is false, the animation pauses on its current frame instead of disappearing.
      LottieAnimation(
         composition,
         isPlaying = isActive,
         iterations = LottieConstants.IterateForever,
         dynamicProperties = dynamicProperties
      )
   }
}
