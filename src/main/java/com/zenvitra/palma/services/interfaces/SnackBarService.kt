/*
 * Shows snackbar messages: info and error items that time out after a given number of seconds, and
 * permanent items, one of them with a button and click handler. Changes are signalled through a
 * StateFlow.
 */
package com.zenvitra.palma.services.interfaces

import com.zenvitra.palma.models.SnackBarItem
import kotlinx.coroutines.flow.StateFlow

interface SnackBarService {
    /**
     * Returns a nullable item, unlike the single-argument addPermanentInfo, whose return type is
     * non-null.
     */
    fun addSnackBarInfo(text: String, timeOutInS: Long): SnackBarItem?
    fun addSnackBarError(text: String, timeOutInS: Long)
    fun addPermanentInfo(text: String):SnackBarItem
    fun addPermanentInfo(text: String, buttonText: String, onClick: () -> Unit)
    fun removeSnackBarItem(item: SnackBarItem)
    fun removeAllNotifications()
    val onSnackbarsChanged: StateFlow<Unit>
    fun activeItems():List<SnackBarItem>
}
