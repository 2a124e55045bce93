/*
 * Implements the remote control's modifiers and features on shared base classes. Each modifier
 * class only attaches its public marker interface to SideIndependentModifierImpl, passing on the
 * handler and logger it is built with together with the same unbound starting values. The mute and
 * persistency features reuse FeatureImpl for their availability and ignore feature updates. None
 * of these classes has fields of its own, so all of their state lives in the base classes.
 * PersistencyFeatureImpl adds one entry point, update, which unbinds the feature when it receives
 * no device info.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import android.os.Handler
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.services.common.internal.FeatureImpl
import com.galvemex.mobilesdk.services.remotecontrol.AmbientBalanceModifier
import com.galvemex.mobilesdk.services.remotecontrol.BassModifier
import com.galvemex.mobilesdk.services.remotecontrol.MiddleModifier
import com.galvemex.mobilesdk.services.remotecontrol.MuteFeature
import com.galvemex.mobilesdk.services.remotecontrol.NoiseReductionModifier
import com.galvemex.mobilesdk.services.remotecontrol.PersistencyFeature
import com.galvemex.mobilesdk.services.remotecontrol.SoftLoudNoiseModifier
import com.galvemex.mobilesdk.services.remotecontrol.SpeechFocusModifier
import com.galvemex.mobilesdk.services.remotecontrol.TinnitusNoiserModifier
import com.galvemex.mobilesdk.services.remotecontrol.TrebleModifier
import com.galvemex.mobilesdk.services.remotecontrol.VcVolumeModifier
import com.galvemex.mobilesdk.services.remotecontrol.VolumeModifier
import com.galvemex.remotecontrol.implementation.features.preset.featureTypes.MuteState
import com.galvemex.remotecontrol.interfacemodel.common.HearingDeviceInfo
import com.galvemex.remotecontrol.interfacemodel.common.SideRelated
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.Level

// Until a preset's modifier is bound, each modifier reads 0.0 with no range.

internal class VolumeModifierImpl(handler: Handler, logger: Logger) :
    SideIndependentModifierImpl(handler, logger, 0.0, null), VolumeModifier

/**
 * This class is built the same way as VolumeModifierImpl, and only the marker interface differs.
 * That lets each of the ten modifier classes be held and passed around as its own public type.
 */
internal class BassModifierImpl(handler: Handler, logger: Logger) :
    SideIndependentModifierImpl(handler, logger, 0.0, null), BassModifier

internal class MiddleModifierImpl(handler: Handler, logger: Logger) :
    SideIndependentModifierImpl(handler, logger, 0.0, null), MiddleModifier

internal class TrebleModifierImpl(handler: Handler, logger: Logger) :
    SideIndependentModifierImpl(handler, logger, 0.0, null), TrebleModifier

internal class SoftLoudNoiseModifierImpl(handler: Handler, logger: Logger) :
    SideIndependentModifierImpl(handler, logger, 0.0, null), SoftLoudNoiseModifier

internal class NoiseReductionModifierImpl(handler: Handler, logger: Logger) :
    SideIndependentModifierImpl(handler, logger, 0.0, null), NoiseReductionModifier

internal class SpeechFocusModifierImpl(handler: Handler, logger: Logger) :
    SideIndependentModifierImpl(handler, logger, 0.0, null), SpeechFocusModifier

internal class VcVolumeModifierImpl(handler: Handler, logger: Logger) :
    SideIndependentModifierImpl(handler, logger, 0.0, null), VcVolumeModifier

internal class AmbientBalanceModifierImpl(handler: Handler, logger: Logger) :
    SideIndependentModifierImpl(handler, logger, 0.0, null), AmbientBalanceModifier

/**
 * A new modifier follows the same pattern: add a public interface extending
 * SideIndependentModifier, then add a class here that attaches it to SideIndependentModifierImpl.
 */
internal class TinnitusNoiserModifierImpl(handler: Handler, logger: Logger) :
    SideIndependentModifierImpl(handler, logger, 0.0, null), TinnitusNoiserModifier

/** Only the availability is public, which FeatureImpl keeps. */
internal class MuteFeatureImpl(handler: Handler, logger: Logger) : FeatureImpl<MuteState>(handler, logger), MuteFeature {
    /**
     * A new MuteState value needs no handling beyond what FeatureImpl already does with it.
     */
    override fun onFeatureUpdated() = Unit
}

/** Only the availability is public, which FeatureImpl keeps. */
internal class PersistencyFeatureImpl(handler: Handler, logger: Logger) : FeatureImpl<Level>(handler, logger), PersistencyFeature {
    /**
     * Level updates are ignored here for the same reason, so only the binding kept by FeatureImpl
     * matters.
     */
    override fun onFeatureUpdated() = Unit

    /** Without device info there is nothing to persist to, so the feature is unbound. */
    fun update(deviceInfo: SideRelated.Individual<HearingDeviceInfo>?) {
        // A non-null deviceInfo changes nothing in this method, so the feature keeps whatever
        // binding it already has.
        if (deviceInfo == null) reset()
    }
}
