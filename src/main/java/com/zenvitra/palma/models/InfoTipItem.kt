/*
 * Holds one info tip's layout position, text, screen type and index.
 */
package com.zenvitra.palma.models

import androidx.compose.ui.layout.LayoutCoordinates

class InfoTipItem(
    var coordinates: LayoutCoordinates,
    var tipText: String,
    var type: InfoTipScreenType,
    var itemIndex: Int
)
