/*
 * Session callbacks: starts and situation changes bring the active Preset and ProgramType, while
 * stops and failed starts carry an AdjustmentStoppedReason, which deglued turns into an
 * AdjustmentState.
 */
package com.galvemex.remotecontrol;

/** Receives the events of an adjustment session. */
public interface TuningObserver {
    void adjustmentSessionStarted(Preset activePreset, ProgramType programTypeOfAdjustedSituation);
    void adjustedSituationChanged(Preset activePreset, ProgramType programTypeOfAdjustedSituation);
    void adjustmentSessionStopped(AdjustmentStoppedReason reason);
    void startAdjustmentSessionFailed(AdjustmentStoppedReason reason);
    void allPersistedModifiersEnabled(Tristate areEnabled);
}
