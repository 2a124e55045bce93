/*
 * Gives view models a shared base that tracks flow collectors as jobs and, whenever the service
 * repository reports reinitialization, cancels them and runs subscribe again so subclasses can
 * collect from the new services. Subclasses register collectors in subscribe through
 * subscribeToCollect, and unsubscribe empties the job list. The remaining methods pass navigation,
 * info-tip and thread-dispatch requests on to ServiceRepository.shared.
 */
package com.zenvitra.palma.viewmodels

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvitra.palma.PalmaApplication
import com.zenvitra.palma.common.extensions.asyncCond
import com.zenvitra.palma.common.extensions.syncCond
import com.zenvitra.palma.helpers.NavigationHelper
import com.zenvitra.palma.models.InfoTipScreenType
import com.zenvitra.palma.models.enums.QuickTourType
import com.zenvitra.palma.services.ServiceRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {
    var navHelper: NavigationHelper = NavigationHelper.shared
    /**
     * Holds the jobs started by subscribeToCollect; clearSubscriptions cancels them, and
     * viewModelScope ends them when the model is cleared.
     */
    private val subscriptions: MutableList<Job> = mutableListOf()

    init {
        // On reinitialization the old collectors are dropped before new ones are started; the
        // reverse order would cancel the fresh ones too. This collector stays out of the dropped
        // ones, so every later switch is heard as well.
        viewModelScope.launch {
            ServiceRepository.shared.onServicesReinitialized.collect {
                unsubscribe()
                subscribe()
            }
        }
    }

    /**
     * Empty by default; runs after unsubscribe on each reinitialization, so collectors registered
     * here restart against the new services.
     */
    internal open fun subscribe() {
    }

    /**
     * An override that skips this super call leaves the old collectors running beside the new
     * ones.
     */
    internal open fun unsubscribe() {
        clearSubscriptions()
    }

    open fun navigateBack() {
        ServiceRepository.shared.uiHandler.syncCond { navHelper.goBack() }
    }

    fun addInfoTip(
        coordinates: LayoutCoordinates,
        tipText: String,
        type: InfoTipScreenType,
        itemIndex: Int
    ) {
        ServiceRepository.shared.infoTipsService.addInfoTip(coordinates, tipText, type, itemIndex)
    }

    fun startInfoTips(type: InfoTipScreenType) {
        ServiceRepository.shared.infoTipsService.startInfoTipsByType(type)
    }

    /**
     * Removes each tip of the given type whose itemIndex appears in index; filter builds a
     * separate list, so removal does not run while the live collection is being iterated, and an
     * unknown type does nothing.
     */
    fun removeInfoTipByIndexAndType(index: Array<Int>, type: InfoTipScreenType) {
        val existingItemsForType = ServiceRepository.shared.infoTipsService.intoTips[type]
        existingItemsForType?.filter { index.any { i -> i == it.itemIndex } }
            ?.forEach { existingItemsForType.remove(it) }
    }

    fun runInUIThread(code: () -> Unit) {
        ServiceRepository.shared.uiHandler.asyncCond { code() }
    }

    fun runInPalmaThread(code: () -> Unit) {
        ServiceRepository.shared.asyncHandler.asyncCond { code() }
    }

    fun <T> subscribeToCollect(
        flow: StateFlow<T>,
        collectOnFirstRun: Boolean = false,
        job: (T) -> Unit
    ) {
        subscriptions.add(
            viewModelScope.launch {
                // The value present at subscription time is skipped unless collectOnFirstRun is set
                var isFirstRun = true
                flow.collect {
                    // Example: with collectOnFirstRun false, a flow holding 3 that later changes
                    // to 5 calls job only with 5.
                    if (isFirstRun && !collectOnFirstRun) {
                        isFirstRun = false
                    } else {
                        job(it)
                        isFirstRun = false
                    }
                }
            }
        )
    }

    /**
     * Nothing is skipped here; a StateFlow<Unit> drops equal values, so job normally runs once,
     * with the initial value.
     */
    fun subscribeToCollect(flow: StateFlow<Unit>, job: (Unit) -> Unit) {
        subscriptions.add(
            viewModelScope.launch {
                flow.collect { job(it) }
            }
        )
    }

    private fun clearSubscriptions() {
        // Cancelling first means no job leaves the list while still running.
        subscriptions.forEach { it.cancel() }
        subscriptions.clear()
    }

    fun startQuickTour(tourTypeId: QuickTourType) {
        // The route carries the enum ordinal, so reordering QuickTourType changes which tour a
        // given route opens.
        navHelper.navigateTo("Quick_Tour/${tourTypeId.ordinal}")
    }

    fun getResourceString(id: Int, defValue: String = ""): String {
        // defValue is returned only when appContext is null.
        return PalmaApplication.appContext?.getString(id) ?: defValue
    }
}
