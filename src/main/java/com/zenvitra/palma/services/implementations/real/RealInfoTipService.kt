/*
 * Keeps info-tip layout data per screen type and signals the UI to start or stop showing tips.
 * addInfoTip fills a map of lists keyed by screen type, with at most one entry per item index.
 * Starting publishes the screen type through a StateFlow, reset sets it back to NONE, and stopping
 * fires a separate event flow.
 */
package com.zenvitra.palma.services.implementations.real

import androidx.compose.ui.layout.LayoutCoordinates
import com.zenvitra.palma.common.EventStateFlow
import com.zenvitra.palma.models.InfoTipItem
import com.zenvitra.palma.models.InfoTipScreenType
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.InfoTipService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RealInfoTipService : BaseService(), InfoTipService
{
    // A public mutable map with no locking, so callers must mutate it from a single thread.
    override var intoTips: MutableMap<InfoTipScreenType, MutableList<InfoTipItem>> = mutableMapOf()
    private val _startInfoTips = MutableStateFlow(InfoTipScreenType.NONE)
    override val startInfoTips: StateFlow<InfoTipScreenType> = _startInfoTips.asStateFlow()

    private val _stopInfoTips = EventStateFlow()
    override val onStopInfoTips: StateFlow<Unit> = _stopInfoTips.asStateFlow()

    override fun startInfoTipsByType(type: InfoTipScreenType)
    {
        // A StateFlow skips a value equal to its current one, so starting the same type twice in a
        // row emits only once unless reset comes between.
        _startInfoTips.value = type
    }

    override fun reset()
    {
        // Only the start signal is cleared; tips registered in intoTips stay.
        _startInfoTips.value = InfoTipScreenType.NONE
    }

    override fun stopInfoTips()
    {
        _stopInfoTips.notifyObservers()
    }

    override fun addInfoTip(coordinates : LayoutCoordinates, tipText: String, type: InfoTipScreenType, itemIndex: Int)
    {
        if(!intoTips.containsKey(type))
            intoTips[type] = mutableListOf()

        // check if item was added arleady
        val alreadyAdded = intoTips[type]?.firstOrNull { it.itemIndex == itemIndex }

        // A repeat index updates the item in place: a second call for index 2 with new coordinates
        // changes that item's coordinates and text, and the list still holds one item for index 2.
        if(alreadyAdded == null)
            intoTips.get(type)?.add(InfoTipItem(coordinates, tipText, type, itemIndex))
        else
        {
            alreadyAdded.coordinates = coordinates
            alreadyAdded.tipText = tipText
        }

    }
}
