package com.galvemex.mobilesdk.services.remotecontrol

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.Feature

/** A feature that handles modifier templates. */
interface ModifierTemplateFeature : Feature {
    /** Observable available modifier templates */
    val availableTemplates: Observable<List<ModifierTemplate>>

    /** Observable selected modifier template. Returns null, if no modifier template is selected */
    val selectedTemplate: Observable<ModifierTemplate?>

    /**
     * Selects the specified modifier template.
     * @param selectedTemplate The modifier template to be selected.
     * @param result Asynchronous callback for with the result of the operation.
     */
    fun select(selectedTemplate: ModifierTemplate, result: ((AsyncResult<Unit, SMError>) -> Unit)?)

    /**
     * Deselect the selected modifier template.
     * @param result Asynchronous callback for with the result of the operation.
     */
    fun deselect(result: ((AsyncResult<Unit, SMError>) -> Unit)?)
}
