/*
 * Builds one font family from four bundled font resources, along with a Material 3 Typography
 * whose seven overridden styles all use that family. The family maps each weight-and-style pair to
 * a resource, and h_black is registered only with Italic style, so no upright Black face is
 * declared. Theme.kt passes typography into MaterialTheme, which makes these styles the defaults
 * that Material text components read.
 */
package com.zenvitra.palma.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.zenvitra.palma.R

/* appFontFamily definition */
val appFontFamily = FontFamily(
    listOf(
        Font(
            resId = R.font.h_roman, weight = FontWeight.Normal, style = FontStyle.Normal
        ),
        Font(
            resId = R.font.h_black, weight = FontWeight.Black, style = FontStyle.Italic
        ),
        Font(
            resId = R.font.h_bold, weight = FontWeight.Bold, style = FontStyle.Normal
        ),
        Font(
            resId = R.font.h_oblique, weight = FontWeight.Normal, style = FontStyle.Italic
        )
    )
)

/**
 * Only seven styles are set; the rest keep Material defaults and so use the default font family
 * rather than appFontFamily. titleLarge requests Medium weight, which has no matching face in
 * appFontFamily, so Compose falls back to another declared face. bodyMedium fixes lineHeight at
 * 18sp over 15sp text, a ratio of 1.2. bodySmall and labelLarge both request Bold, which resolves
 * to h_bold.
 */
val typography = Typography(
    headlineMedium = TextStyle(
        fontSize = 34.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = appFontFamily,
        letterSpacing = 0.25.sp
    ),
    headlineSmall = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = appFontFamily,
        letterSpacing = 0.sp
    ),
    titleLarge = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = appFontFamily,
        letterSpacing = 0.15.sp
    ),
    bodyLarge = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = appFontFamily
    ),
    bodyMedium = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = appFontFamily,
        lineHeight = 18.sp
    ),
    bodySmall = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = appFontFamily
    ),
    labelLarge = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = appFontFamily
    )
)
