/*
 * Gives size information for a DeviceObjectId's array content, in one of two forms.
 * getArrayFixedItemCount returns a literal item count for a few ids picked by enum ordinal.
 * getArrayItemCountReference returns a symbolic "@Dimension#" name for ids picked by enum
 * constant. The two functions share no state and can be called in either order, and each returns
 * null for any id it does not list.
 */
package com.galvemex.communicationtypes.generated

/**
 * Matches on ordinal rather than on named constants, so each count is tied to the declaration
 * order of DeviceObjectId. Inserting or reordering entries at or before position 367 quietly moves
 * these counts onto other ids. For example, the id at ordinal 7 yields 20, while the id at ordinal
 * 4 falls through to else and yields null.
 */
fun DeviceObjectId.getArrayFixedItemCount(): Int? {
    // This when has no subject, so each branch is a separate boolean test and the first true one
    // wins. The ordinals are all distinct, so the order of the branches does not change the
    // result.
    return when {
        this.ordinal == 3 -> 3
        this.ordinal == 5 -> 2
        this.ordinal == 7 -> 20
        // Ordinals 363 to 367 are a contiguous run whose counts alternate irregularly: 363 and 366
        // give 64, while 364, 365 and 367 give 65.
        this.ordinal == 363 -> 64
        this.ordinal == 364 -> 65
        this.ordinal == 365 -> 65
        this.ordinal == 366 -> 64
        this.ordinal == 367 -> 65
        else -> null
    }
}

/**
 * Matches named constants, so unlike the ordinal lookup above it is unaffected by reordering the
 * enum. The result is a name, not a number, and nothing here turns it into a count.
 */
fun DeviceObjectId.getArrayItemCountReference(): String? {
    return when (this) {
        // Each reference is "@Dimension#" followed by a dimension name. Several groups below map
        // many ids onto one shared name, so editing that name changes the result for every id in
        // the group.
        com.galvemex.communicationtypes.generated.DeviceObjectId.TEST_NUMERIC_ARRAY -> "@Dimension#FitN"
        com.galvemex.communicationtypes.generated.DeviceObjectId.IMPLANT_IMPEDANCE_MEASUREMENT_DATA -> "@Dimension#ImpedanceMeasurementCount"
        com.galvemex.communicationtypes.generated.DeviceObjectId.NRI_MEASUREMENT_DATA -> "@Dimension#NriMeasurementCount"
        com.galvemex.communicationtypes.generated.DeviceObjectId.EXCEPTION_LOG_BLOB_SPD -> "@Dimension#ExceptionLogBlobSpd"
        com.galvemex.communicationtypes.generated.DeviceObjectId.DEVICE_LOG_BLOB_SPD -> "@Dimension#DeviceLogBlobSpd"
        // These nine table ids all resolve to HdScenarioContext, which is a separate string from
        // the HdScenario name used further down.
        com.galvemex.communicationtypes.generated.DeviceObjectId.AMBIENT_BALANCE_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.BASS_TREBLE_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.VOLUME_STEP_TABLE_V2,
        com.galvemex.communicationtypes.generated.DeviceObjectId.HD_SCENARIO_CONTEXT_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.END_USER_ADJUSTMENT_CONFIG_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.VOLUME_STEP_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.X_DOM_EQ_STEP_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.STEERING_OVERRIDE_CONFIG_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.DIRECTIONALITY_CONTROL_CONFIG_TABLE -> "@Dimension#HdScenarioContext"
        // Seven ids resolve to HdSituation, including HD_SITUATION_TABLE itself and the program
        // instance tables.
        com.galvemex.communicationtypes.generated.DeviceObjectId.VOLUME_OFFSET_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.BEAMFORMER_STRENGTH_OVERRIDE_ENABLE_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.BINAURAL_BEAMFORMER_ENABLE_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.BASS_TREBLE_OFFSET_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.HD_SITUATION_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.PROGRAM_INSTANCE_KEY_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.USER_PROGRAM_INSTANCE_NUMBER_TABLE -> "@Dimension#HdSituation"
        // Only the registration table action resolves to NotificationRegistration.
        com.galvemex.communicationtypes.generated.DeviceObjectId.SET_NOTIFICATION_REGISTRATION_TABLE_ACTION -> "@Dimension#NotificationRegistration"
        // Seven ids resolve to HdScenario: HD_SCENARIO_TABLE plus six strength tables.
        // HD_SCENARIO_CONTEXT_TABLE is not among them, because it sits in the HdScenarioContext
        // group above.
        com.galvemex.communicationtypes.generated.DeviceObjectId.HD_SCENARIO_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.COMFORT_CONTROL_STRENGTH_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.CLARITY_CONTROL_STRENGTH_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.DIRECTIONALITY_CONTROL_STRENGTH_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.FEEDBACK_CANCELLER_STRENGTH_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.SHOCK_CONTROL_STRENGTH_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.WIND_NOISE_CANCELLER_STRENGTH_TABLE -> "@Dimension#HdScenario"
        com.galvemex.communicationtypes.generated.DeviceObjectId.HD_SITUATION_CLUSTER_TABLE -> "@Dimension#HdSituationCluster"
        // Fifteen delta and effectivity tables share FittingDelta. Both INPUT_GAIN_DELTA20_TABLE
        // and its V2 variant are listed, so the two versions report the same dimension.
        com.galvemex.communicationtypes.generated.DeviceObjectId.FITTING_DELTA_INDEX_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.INPUT_GAIN_DELTA20_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.INPUT_GAIN_DELTA20_TABLE_V2,
        com.galvemex.communicationtypes.generated.DeviceObjectId.NOISE_CANCELLER_STRENGTH_DELTA_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.WIND_NOISE_CANCELLER_STRENGTH_DELTA_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.NARROW_BAND_COUPLING_FACTOR_STRENGTH_DELTA_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.BEAM_FORMER_STRENGTH_DELTA_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.BEAM_FORMER_BINAURAL_STRENGTH_DELTA_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.BEAM_FORMER_BINAURAL_ACTUATOR_EFFECTIVITY_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.REVERBERATION_CANCELLER_STRENGTH_DELTA_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.SHOCK_CONTROL_STRENGTH_DELTA_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.SOFT_SPEECH_ENHANCEMENT_STRENGTH_DELTA_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.SPATIAL_NOISE_CANCELLER_STRENGTH_DELTA_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.FAST_GAIN_WEIGHT_STRENGTH_DELTA_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.X_DOM_SITUATION_DELTA_TABLE -> "@Dimension#FittingDelta"
        com.galvemex.communicationtypes.generated.DeviceObjectId.PHYSICAL_ACTIVITIES_SHORT_TERM_HISTORY -> "@Dimension#HdPhysicalActivities"
        // Ten ids from both the DATA_LOGGING and USAGE_LOGGING families resolve to the single name
        // DataLoggingSlot.
        com.galvemex.communicationtypes.generated.DeviceObjectId.DATA_LOGGING_SLOT_ADJUSTMENT_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.DATA_LOGGING_SLOT_CORRECTION_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.DATA_LOGGING_SLOT_USAGE_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.DATA_LOGGING_T_MIC_USAGE_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.DATA_LOGGING_UNLOCK_USAGE_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.USAGE_LOGGING_SCENARIO_MODEL_TO_SLOT_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.USAGE_LOGGING_ADJUSTMENTS_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.USAGE_LOGGING_CORRECTION_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.USAGE_LOGGING_USAGE_TIME_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.USAGE_LOGGING_UNLOCK_USAGE_TABLE -> "@Dimension#DataLoggingSlot"
        // The range, value, set action and band mapping for X_DOM_EQ share XDomEqBands.
        // X_DOM_EQ_STEP_TABLE is not in this group, because it belongs to HdScenarioContext.
        com.galvemex.communicationtypes.generated.DeviceObjectId.X_DOM_EQ_RANGE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.X_DOM_EQ,
        com.galvemex.communicationtypes.generated.DeviceObjectId.SET_X_DOM_EQ_ACTION,
        com.galvemex.communicationtypes.generated.DeviceObjectId.X_DOM_EQ_BAND_MAPPING -> "@Dimension#XDomEqBands"
        // EXCEPTION_LOG, EXCEPTION_LOG_BLOB and EXCEPTION_LOG_BLOB_SPD each get their own distinct
        // name rather than a shared one.
        com.galvemex.communicationtypes.generated.DeviceObjectId.EXCEPTION_LOG -> "@Dimension#ExceptionLog"
        com.galvemex.communicationtypes.generated.DeviceObjectId.EXCEPTION_LOG_BLOB -> "@Dimension#ExceptionLogBlob"
        com.galvemex.communicationtypes.generated.DeviceObjectId.AUTOMATES,
        com.galvemex.communicationtypes.generated.DeviceObjectId.AUTOMAT_PROPORTION_STATES,
        com.galvemex.communicationtypes.generated.DeviceObjectId.AUTOMAT_CLASS_TO_SITUATION_MAPPING -> "@Dimension#Automat"
        // The current and short-term-history forms of the ambient levels resolve to the same name,
        // as does the AAS level set. The classifier and feature pairs below follow the same
        // pattern.
        com.galvemex.communicationtypes.generated.DeviceObjectId.AMBIENT_BROADBAND_SIGNAL_LEVELS,
        com.galvemex.communicationtypes.generated.DeviceObjectId.AMBIENT_BROADBAND_SIGNAL_LEVELS_SHORT_TERM_HISTORY,
        com.galvemex.communicationtypes.generated.DeviceObjectId.AAS_BROADBAND_SIGNAL_LEVELS -> "@Dimension#BroadbandSignalLevel"
        com.galvemex.communicationtypes.generated.DeviceObjectId.MAIN_CLASSIFIER_RAW_PROPORTIONS,
        com.galvemex.communicationtypes.generated.DeviceObjectId.MAIN_CLASSIFIER_RAW_PROPORTIONS_SHORT_TERM_HISTORY -> "@Dimension#ClassifierClass"
        com.galvemex.communicationtypes.generated.DeviceObjectId.FEATURE_ACTIVITIES,
        com.galvemex.communicationtypes.generated.DeviceObjectId.FEATURE_ACTIVITIES_SHORT_TERM_HISTORY -> "@Dimension#HdFeature"
        // Five Bluetooth classic service-state, device and pairing tables share BtClassicDevice.
        com.galvemex.communicationtypes.generated.DeviceObjectId.HFP_SERVICE_STATE_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.A2DP_SERVICE_STATE_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.HFP_VOICE_ASSISTANT_SERVICE_STATE_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.BT_CLASSIC_DEVICE_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.BT_CLASSIC_PAIRING_INFO_TABLE -> "@Dimension#BtClassicDevice"
        // The DM and DM30 families have separate names even though their members are parallel.
        com.galvemex.communicationtypes.generated.DeviceObjectId.DM_SERVICE_STATE_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.DM_DEVICE_TABLE -> "@Dimension#DmDevice"
        // Any id not listed above, including any entry added to the enum later, reaches else and
        // yields null. The else branch means the compiler will not flag a missing case.
        com.galvemex.communicationtypes.generated.DeviceObjectId.DM30_SERVICE_STATE_TABLE,
        com.galvemex.communicationtypes.generated.DeviceObjectId.DM30_DEVICE_TABLE -> "@Dimension#Dm30Device"
        else -> null
    }
}
