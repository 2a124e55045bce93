/*
 * Top-level Compose color constants, each written as a 0xAARRGGBB literal with FF alpha, so every
 * color is fully opaque. Theme.kt feeds AbTeal, Teal200 and LightGrayBackground into the light
 * color scheme; the other constants sit outside that scheme and are picked up only by name.
 */
package com.zenvitra.palma.ui.theme

import androidx.compose.ui.graphics.Color

// Original Theme Colors
val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

// AB colors
val AbTeal = Color(0xFF32A4D4)

val AbLightTeal = Color(0xFF90B7C7)

val AbLightTeal2 = Color(0xFF9DCCDF)

val LightGrayBackground = Color(0xFFF0F0F0)

val DarkerGray = Color(0xFF777874)

val VeryLightGray = Color(0xFFE3E3E3)

val AbDarkTeal= Color(0xFF166A94)

val AbRed= Color(0xFFFE3B30)

val NavBarNotificationCircle= Color(0xFFFF9900)

val AbBlack= Color(0xFF403F38)

val AbGray= Color(0xFF82837F)

val AbCardBorder= Color(0xFFE7E7E7)

val AbOrange= Color(0xFFFFA500)

val AbLightGray= Color(0xFF707070)

val HomeScreenGray = Color(0xFFF6F6F5)

val LeftSideColor = Color(0xFF477796)

val RightSideColor = Color(0xFFB95356)

val AcceptGreen = Color(0xFF34C759)
