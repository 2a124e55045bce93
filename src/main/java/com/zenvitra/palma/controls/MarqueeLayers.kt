/*
 * Three marquee layer kinds; their ordinals follow this listed order.
 */
package com.zenvitra.palma.controls

enum class MarqueeLayers {
  MainText,
  SecondaryText,
  EdgesGradient,
}
