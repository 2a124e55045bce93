/*
 * Draws the drawable resource id through painterResource, passing contentDescription for
 * accessibility and modifier for size and placement.
 */
package com.zenvitra.palma.activities.pairing

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/**
 * A drawable resource drawn as an image.
 */
@Composable
fun AbImage(id: Int, contentDescription: String, modifier: Modifier = Modifier) {
    Image(painter = painterResource(id), contentDescription = contentDescription, modifier = modifier)
}
