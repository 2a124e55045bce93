/*
 * Mirrors a remote-control modifier templates feature as observable SDK state and turns select and
 * deselect requests into calls on that feature. Outside code pushes state in through
 * propagateAvailableUp, which stores the feature, maps its templates into availableTemplates and
 * derives available from them. It then calls propagateSelectedUp, which resolves the feature's
 * selection against that list. select and deselect pass their work to handler.asyncCond, check
 * availability, act on the stored feature and report through the optional callback.
 * propagateSelectedUp only finds templates already in availableTemplates, so propagateAvailableUp
 * must run first.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import android.os.Handler
import com.galvemex.mobilesdk.common.InvalidArgumentReason
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.toModifierTemplate
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.requiredinterface.MessageSeverity
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.remotecontrol.ModifierTemplate
import com.galvemex.mobilesdk.services.remotecontrol.ModifierTemplateFeature
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.Preset
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierTemplatesFeature

class ModifierTemplateFeatureImpl(
    internal val handler: Handler,
    internal val logger: Logger,
) : ModifierTemplateFeature {

    /**
     * Written only by propagateAvailableUp, including through reset. select and deselect act on
     * this reference and not on any feature passed to propagateSelectedUp.
     */
    private var rcModifierFeature: ModifierTemplatesFeature? = null
    private var activePreset: Preset? = null

    /**
     * Starts false and becomes true only when at least one template survives the mapping in
     * propagateAvailableUp.
     */
    override val available: Observable<Boolean> = Observable(false, handler, logger)

    override val availableTemplates: Observable<List<ModifierTemplate>> = Observable(emptyList(), handler, logger)

    override val selectedTemplate: Observable<ModifierTemplate?> = Observable(null, handler, logger)

    override fun select(selectedTemplate: ModifierTemplate, result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        logger.logMessage(MessageSeverity.DEBUG, TAG, "Select ModifierTemplate $selectedTemplate")

        handler.asyncCond {
            when {
                // Availability is checked first, so a caller using the feature while it is off
                // gets InvalidRequest. A missing feature while available is true is reported as
                // InternalError.
                !available.value -> {
                    val msg = "ModifierTemplateFeature not available."
                    logger.logMessage(MessageSeverity.ERROR, TAG, msg)
                    result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.Unavailable(msg))))
                    return@asyncCond
                }
                rcModifierFeature == null -> {
                    val msg = "ModifierTemplateFeature not available."
                    logger.logMessage(MessageSeverity.ERROR, TAG, msg)
                    result?.invoke(AsyncResult.Failure(SMError.InternalError(msg)))
                    return@asyncCond
                }
            }

            // Each remote template is converted again and compared by equality with the request,
            // and the first match wins. If nothing matches, the caller gets an OutOfRange failure.
            val template = rcModifierFeature?.availableTemplates?.firstOrNull {
                it.toModifierTemplate() == selectedTemplate
            }

            if (template != null) {
                logger.logMessage(MessageSeverity.DEBUG, TAG, "Selecting ModifierTemplate: ${template.symbolicName}")
                // Success is reported as soon as select() returns. selectedTemplate is not changed
                // here and only moves when propagateSelectedUp runs.
                template.select()
                result?.invoke(AsyncResult.Success(Unit))
            } else {
                val msg = "ModifierTemplate not available."
                logger.logMessage(MessageSeverity.ERROR, TAG, msg)
                result?.invoke(AsyncResult.Failure(SMError.InvalidArgument(InvalidArgumentReason.OutOfRange(msg))))
            }
        }
    }

    override fun deselect(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        logger.logMessage(MessageSeverity.DEBUG, TAG, "Deselect ModifierTemplate.")

        handler.asyncCond {
            when {
                !available.value -> {
                    val msg = "ModifierTemplateFeature not available."
                    logger.logMessage(MessageSeverity.ERROR, TAG, msg)
                    result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.Unavailable(msg))))
                    return@asyncCond
                }
                rcModifierFeature == null -> {
                    val msg = "ModifierTemplateFeature not available."
                    logger.logMessage(MessageSeverity.ERROR, TAG, msg)
                    result?.invoke(AsyncResult.Failure(SMError.InternalError(msg)))
                    return@asyncCond
                }
            }

            // As with select, selectedTemplate stays as it is until propagateSelectedUp is called.
            rcModifierFeature?.deselect()
            logger.logMessage(MessageSeverity.DEBUG, TAG, "Deselected ModifierTemplate.")
            result?.invoke(AsyncResult.Success(Unit))
        }
    }

    /** Unbinds the feature: no templates, none selected. */
    fun reset() {
        // Clearing availability first empties availableTemplates, so no selection could be
        // resolved anyway. The explicit null makes selectedTemplate null.
        propagateAvailableUp(null, null)
        propagateSelectedUp(null)
    }

    fun propagateAvailableUp(feature: ModifierTemplatesFeature?, preset: Preset?) {
        rcModifierFeature = feature
        activePreset = preset

        // mapNotNull drops templates whose conversion gives null. A null feature gives an empty
        // list, which turns available false.
        availableTemplates.value = feature?.availableTemplates?.mapNotNull {
            it.toModifierTemplate()
        } ?: emptyList()

        available.value = availableTemplates.value.isNotEmpty()

        logger.debug(TAG, "Update feature availability -> ${available.value}, available templates -> ${availableTemplates.value.map { it.name }}.")
    }

    fun propagateSelectedUp(feature: ModifierTemplatesFeature?) {
        // The result is the matching instance from availableTemplates. It is null when the feature
        // is null, when nothing is selected, or when the selection is not in the current list.
        selectedTemplate.value = feature?.selectedTemplate?.let { rcTemplate ->
            availableTemplates.value.firstOrNull { it == rcTemplate.toModifierTemplate() }
        }
        logger.debug(TAG, "Update selected template -> ${selectedTemplate.value ?: "---"}.")
    }
}
