/*
 * Collects tip targets from Compose layout coordinates, grouped by screen type, and starts or
 * stops showing the tips for one screen type. Start and stop are published as StateFlows.
 */
package com.zenvitra.palma.services.interfaces

import androidx.compose.ui.layout.LayoutCoordinates
import com.zenvitra.palma.models.InfoTipItem
import com.zenvitra.palma.models.InfoTipScreenType
import kotlinx.coroutines.flow.StateFlow

interface InfoTipService {
    fun addInfoTip(coordinates: LayoutCoordinates, tipText: String, type: InfoTipScreenType, itemIndex: Int)
    fun startInfoTipsByType(type: InfoTipScreenType)
    fun stopInfoTips()
    val startInfoTips: StateFlow<InfoTipScreenType>
    val onStopInfoTips: StateFlow<Unit>
    /**
     * A mutable map of mutable lists, so tips for a screen type can be changed in place.
     */
    var intoTips: MutableMap<InfoTipScreenType, MutableList<InfoTipItem>>
    fun reset()
}
