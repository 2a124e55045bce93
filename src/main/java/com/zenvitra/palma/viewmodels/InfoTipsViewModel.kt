/*
 * Runs a step-through of on-screen tips whose state the UI reads as Compose state. On construction
 * it subscribes to the service's start and stop streams. A start loads the tips for one screen
 * type and shows the first. nextTip and previousTip move the index and keep currentTip and
 * isLastOne in step with it. Closing resets the service and clears the session state.
 */
package com.zenvitra.palma.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.zenvitra.palma.models.InfoTipItem
import com.zenvitra.palma.models.InfoTipScreenType
import com.zenvitra.palma.services.ServiceRepository

class InfoTipsViewModel() : BaseViewModel() {

    /**
     * Holds the tips for the current session; stays null until a session starts and is not cleared
     * by closeTips.
     */
    private var intoTips: List<InfoTipItem>? = null
    var currentIndex by mutableStateOf(0)
        private set
    var totalTips by mutableStateOf(0)
        private set
    var currentTip by mutableStateOf<InfoTipItem?>(null)
        private set
    var isActive by mutableStateOf(false)
        private set
    var isLastOne by mutableStateOf(false)
        private set

    init {
        this.subscribe()
    }

    override fun subscribe() {
        subscribeToCollect(ServiceRepository.shared.infoTipsService.startInfoTips) {
            startInfoTipSession(it)
        }
        subscribeToCollect(ServiceRepository.shared.infoTipsService.onStopInfoTips) {
            closeTips()
        }
    }

    private fun startInfoTipSession(infoTipScreenType: InfoTipScreenType) {
        // A start that arrives while a session is running is ignored, so the tip being shown is
        // never replaced partway through.
        if (isActive || infoTipScreenType == InfoTipScreenType.NONE) {
            return
        }

        // The tips are copied and sorted by itemIndex, so their order does not depend on the order
        // the service holds them in. Tips whose item has left the screen are left out: their
        // coordinates can no longer be placed.
        intoTips = ServiceRepository.shared.infoTipsService.intoTips[infoTipScreenType]?.filter { it.coordinates.isAttached }?.sortedBy {
            it.itemIndex
        }

        if (intoTips != null && intoTips!!.isNotEmpty()) {
            totalTips = intoTips!!.count()
            currentIndex = 0
            currentTip = intoTips!![currentIndex]
            // With three tips this is 2 == 0, which is false; with a single tip it is 0 == 0, so
            // the first tip is also the last.
            isLastOne = intoTips!!.count() - 1 == currentIndex
            isActive = true
        } else {
            // A missing or empty list leaves the session inactive, so nextTip and previousTip do
            // nothing.
            isActive = false
        }
    }

    fun nextTip() {
        if (!isActive || intoTips == null) {
            return
        }

        // With three tips at index 2, this moves to 3 and isLastOne becomes false; 3 > 2 then
        // closes the session instead of reading past the end.
        currentIndex++

        isLastOne = intoTips!!.count() - 1 == currentIndex

        if (currentIndex > intoTips!!.count() - 1) {
            this.closeTips()
        } else {
            currentTip = intoTips!![currentIndex]
        }
    }

    fun previousTip() {
        if (!isActive) {
            return
        }

        // Stops at the first tip rather than wrapping round.
        if (intoTips == null || currentIndex == 0) {
            return
        }

        currentIndex--

        isLastOne = intoTips!!.count() - 1 == currentIndex

        currentTip = intoTips!![currentIndex]
    }

    fun closeTips() {
        // Returning early when inactive makes a stop event that arrives after nextTip has already
        // closed the session harmless.
        if (!isActive) return

        ServiceRepository.shared.infoTipsService.reset()
        isActive = false
        currentIndex = 0
        currentTip = null
        isLastOne = false
    }
}
