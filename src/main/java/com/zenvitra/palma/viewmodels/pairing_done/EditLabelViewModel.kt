/*
 * Backs a screen for editing a group's label. On creation it reads a group id from saved state,
 * loads that group, and seeds both the editable label and defaultValue with the group's
 * customName. setLabelValue updates the label as the user types. save writes a changed, non-empty
 * label to the group, persists all groups and navigates back.
 */
package com.zenvitra.palma.viewmodels.pairing_done

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.zenvitra.palma.models.Group
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.viewmodels.BaseViewModel

class EditLabelViewModel(state: SavedStateHandle) : BaseViewModel() {
    /**
     * Compose state, so UI that reads the label recomposes whenever _label is set.
     */
    private val labelState = mutableStateOf("")
    private var _label: String
        get() = labelState.value
        set(value) {
            labelState.value = value
        }

    var defaultValue: String = ""
        private set

    private var group: Group? = null

    //Read the group id whose label will be edited
    init {
        val groupId = state.get<String?>("groupId")
        if (groupId != null) {
            group = ServiceRepository.shared.deviceGroupService.getGroupByID(groupId)

            // The !! makes creation throw if the lookup or its customName yields null.
            _label = group?.customName!!
            defaultValue = _label
        }
    }

    //Set label on save
    fun save() {
        // An empty label stays on the screen without saving.
        if (_label.isEmpty()) return

        if (group?.customName != _label) {
            group?.customName = _label
            ServiceRepository.shared.deviceGroupService.saveGroups()
        }
        navigateBack()
    }

    fun getLabel(): String = _label

    fun setLabelValue(value: String) {
        _label = value
    }
}
