/*
 * Mirrors a remote-control modifier level as one side-independent value and range, both held as
 * observables. setValue runs its checks on the handler through asyncCond, writes to a combined
 * level, applies the active preset and then reports to the optional callback. onFeatureUpdated
 * goes the other way and copies the inherited rcModifierFeature level, combined or per side, into
 * range and then value. Both methods read rcModifierFeature, so results depend on the level it
 * currently holds.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import android.os.Handler
import com.galvemex.mobilesdk.common.InvalidArgumentReason
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.Range
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.common.internal.valueInRange
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.requiredinterface.MessageSeverity
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.SideIndependentModifier
import com.galvemex.mobilesdk.services.common.internal.FeatureImpl
import com.galvemex.remotecontrol.interfacemodel.common.SideRelated
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.Level

internal abstract class SideIndependentModifierImpl(
    handler: Handler, logger: Logger, defaultValue: Double, defaultRange: Range<Double>?
) : FeatureImpl<Level>(handler, logger), SideIndependentModifier {

    override val value: Observable<Double> = Observable(defaultValue, handler, logger)
    override val range: Observable<Range<Double>?> =
        Observable(defaultRange, handler, logger)

    override fun setValue(value: Double, result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        logger.logMessage(MessageSeverity.DEBUG, TAG, "Set value: $value")

        handler.asyncCond {
            if (!available.value) {
                logger.logMessage(MessageSeverity.ERROR, TAG, "Modifier not available.")
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(
                            InvalidRequestReason.Unavailable("Modifier not available.")
                        )
                    )
                )
                return@asyncCond
            }

            // A null range skips the bound check, so only an explicit false from valueInRange
            // rejects the value; for example, with a 0 to 1 range, 1.5 fails with OutOfRange.
            if (range.value?.valueInRange(value) == false) {
                logger.logMessage(MessageSeverity.ERROR, TAG, "Value out of range.")
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidArgument(InvalidArgumentReason.OutOfRange("Value out of range."))
                    )
                )
                return@asyncCond
            }

            (rcModifierFeature?.level as? SideRelated.Combined<Level>)?.let { combined ->
                logger.logMessage(MessageSeverity.DEBUG, TAG, "Setting value: $value")
                // Only a Combined level is written. For an Individual or missing level nothing
                // changes, but the callback below still receives Success.
                combined.value.value = value
                // This pushes the edited level through the active preset, and it is skipped when
                // there is no preset.
                activePreset?.applyChanges()
                logger.logMessage(MessageSeverity.DEBUG, TAG, "Applied value.")
            }

            result?.invoke(AsyncResult.Success(Unit))
        }
    }

    override fun onFeatureUpdated() {
        // These defaults remain when the level is null, giving a value of 0.0 and no range.
        var newValue = 0.0
        var newRange: Range<Double>? = null

        when (val level = rcModifierFeature?.level) {
            is SideRelated.Combined<Level> -> {
                newValue = level.value.value
                newRange = level.value.range.run {
                    Range(minValue, maxValue, numSteps)
                }
            }
            is SideRelated.Individual<Level> -> {
                val lvalue = level.lvalue?.value
                val rvalue = level.rvalue?.value
                val lrange = level.lvalue?.range?.run {
                    Range(minValue, maxValue, numSteps)
                }
                val rrange = level.rvalue?.range?.run {
                    Range(minValue, maxValue, numSteps)
                }

                // The left side wins over the right. For example, a null lvalue with an rvalue of
                // 0.4 gives 0.4, and if both are null the value stays 0.0.
                newValue = lvalue ?: rvalue ?: newValue
                newRange = lrange ?: rrange
            }
            null -> {}
        }

        // The range is stored before the value, so value observers that read range already see the
        // new one.
        val oldRange = range.value
        range.value = newRange

        if (value.value == newValue) {
            // Value unchanged but range changed: value observers are still notified.
            if (oldRange != newRange) value.notifyObservers()
        } else {
            value.value = newValue
        }
        logger.debug(TAG, "Feature value (range) changed -> ${value.value} (${range.value}).")
    }
}
