/*
 * Fixed-size blank gaps for Compose layouts: SpacerH adds vertical space and SpacerW adds
 * horizontal space.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun SpacerH(size: Dp){
   Spacer(Modifier.height(size))
}

@Composable
fun SpacerW(size: Dp){
   Spacer(Modifier.width(size))
}
