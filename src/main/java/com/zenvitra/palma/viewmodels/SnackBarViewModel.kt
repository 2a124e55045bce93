package com.zenvitra.palma.viewmodels

import androidx.compose.runtime.mutableStateListOf
import com.zenvitra.palma.models.SnackBarItem
import com.zenvitra.palma.services.ServiceRepository

class SnackBarViewModel: BaseViewModel() {
    var items = mutableStateListOf<SnackBarItem>()

    init {
        subscribe()
    }

    override fun subscribe() {
        var service = ServiceRepository.shared.snackBarService
        subscribeToCollect(service.onSnackbarsChanged) {
            loadSnackBars()
        }
        // A new subscription hears only later changes, so the items are read now: after a switch
        // of mode the repository has removed them without a change notice.
        loadSnackBars()
    }

    private fun loadSnackBars() {
        // The list is rebuilt on every change notification, oldest dateAdded first, so removed
        // items never linger.
        items.clear()
        items.addAll(ServiceRepository.shared.snackBarService.activeItems().sortedBy {
            it.dateAdded
        })
    }

}
