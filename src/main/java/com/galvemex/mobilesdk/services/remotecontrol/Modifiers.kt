package com.galvemex.mobilesdk.services.remotecontrol

import com.galvemex.mobilesdk.services.common.Feature
import com.galvemex.mobilesdk.services.common.SideIndependentModifier

interface VolumeModifier : SideIndependentModifier

interface BassModifier : SideIndependentModifier

interface MiddleModifier : SideIndependentModifier

interface TrebleModifier : SideIndependentModifier

interface SoftLoudNoiseModifier : SideIndependentModifier

interface NoiseReductionModifier : SideIndependentModifier

interface SpeechFocusModifier : SideIndependentModifier

interface VcVolumeModifier : SideIndependentModifier

interface AmbientBalanceModifier : SideIndependentModifier

interface TinnitusNoiserModifier : SideIndependentModifier

/** Mute of the active program; available while the program has one. */
interface MuteFeature : Feature

/** Persistency of the changes of the active program; available while the program has one. */
interface PersistencyFeature : Feature
