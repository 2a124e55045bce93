package com.galvemex.remotecontrol;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Service to tune your device to your personal needs.
 */
public interface TuningService {
    /**
     * Start an adjustment session.
     */
    void startAdjustmentSessionAsync(
            /** Observer to monitor the changes made during the adjustment session. */
            TuningObserver observer);

    /**
     * Stop an adjustment session.
     */
    void stopAdjustmentSessionAsync(
            /** The reason why the adjustment session was stopped. */
            AdjustmentStoppedReason reason,

            /** To notify when this call is completed. */
            CallCompletedCallback callback);

    /**
     * Register a tuning observer.
     */
    void registerTuningObserverAsync(TuningObserver observer);

    /**
     * Unregister a tuning observer.
     */
    void unregisterTuningObserverAsync(
            /** The observer instance to be unregistered. */
            TuningObserver observer,

            /** To notify when this call is completed. */
            CallCompletedCallback callback);

    /**
     * Set and activate the given modifier values at the position determined by the index.
     */
    void setAndActivateModifierValuesAsync(
            /** Index of the modifier template to be set. */
            int index,

            /** The modifier values to be set. */
            ModifierValues modifierLevels1,

            /** The modifier values of the second aid in a binaural setup. */
            ModifierValues modifierLevels2);

    /**
     * Selects a modifier template.
     */
    void selectModifierTemplateAsync(ModifierTemplateSelection modifierTemplateSelection);

    /**
     * Combine the given modifier levels.
     */
    ModifierLevels combineModifierLevels(ModifierLevels activeModifierLevels, ModifierLevels alternativeModifierLevels);

    /**
     * Persist the active modifier values.
     */
    void persistActiveModifierValuesAsync(CallCompletedCallback callback);

    /**
     * Enable or disable the persisted active modifier values.
     */
    void enablePersistedActiveModifierValuesAsync(boolean enabled);

    /**
     * Enable or disable all persisted modifier values.
     */
    void enableAllPersistedModifierValuesAsync(boolean enabled);

    /**
     * Checks if all persisted modifier values are enabled.
     */
    void areAllPersistedModifierValuesEnabledAsync(
            TuningObserver observer);

    /**
     * Get the persisted modification state of the active preset.
     */
    void getActivePresetPersistedModificationStateAsync(
            /** Callback once getActivePresetPersistedModificationState returned */
            GetActivePresetPersistedModificationStateCallback callback);

    /**
     * The dominant situation of the automat is forced to the given program type
     */
    void forceAutomatDominantSituationAsync(
            /** The program type that should be set as dominant situation */
            ProgramType dominantProgramType,

            /** Callback triggered when the call returned. */
            ForceAutomatDominantSituationCallback callback);

    /**
     * Prepares a fitting software roundtrip.
     */
    void prepareFittingSoftwareRoundtripAsync(PrepareFittingSoftwareRoundtripCallback callback);

    /**
     * Java face of a native tuning object. Every method passes nativeRef and its arguments
     * straight to a matching native method. The native object is released once, through
     * _djinni_private_destroy or finalization.
     */
    public final static class CppProxy implements TuningService
    {
        /**
         * Handle to the native object. It is fixed for the proxy's lifetime and is never zero.
         */
        private final long nativeRef;
        /**
         * Flips to true on the first destroy, so nativeDestroy runs at most once, even when an
         * explicit destroy races the finalizer.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected up front, so no native method ever receives one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first caller sees false from getAndSet, so later or concurrent calls do
            // nothing.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Backstop for proxies that were never destroyed explicitly. After an explicit destroy,
         * this only reaches super.finalize.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void startAdjustmentSessionAsync(TuningObserver observer)
        {
            native_startAdjustmentSessionAsync(this.nativeRef, observer);
        }
        private native void native_startAdjustmentSessionAsync(long _nativeRef, TuningObserver observer);

        @Override
        public void stopAdjustmentSessionAsync(AdjustmentStoppedReason reason, CallCompletedCallback callback)
        {
            // The method returns nothing, so completion reaches the caller only through callback.
            native_stopAdjustmentSessionAsync(this.nativeRef, reason, callback);
        }
        private native void native_stopAdjustmentSessionAsync(long _nativeRef, AdjustmentStoppedReason reason, CallCompletedCallback callback);

        @Override
        public void registerTuningObserverAsync(TuningObserver observer)
        {
            native_registerTuningObserverAsync(this.nativeRef, observer);
        }
        private native void native_registerTuningObserverAsync(long _nativeRef, TuningObserver observer);

        @Override
        public void unregisterTuningObserverAsync(TuningObserver observer, CallCompletedCallback callback)
        {
            // Unlike registerTuningObserverAsync, this takes a callback. Wait for it before
            // treating the unregistration as completed.
            native_unregisterTuningObserverAsync(this.nativeRef, observer, callback);
        }
        private native void native_unregisterTuningObserverAsync(long _nativeRef, TuningObserver observer, CallCompletedCallback callback);

        @Override
        public void setAndActivateModifierValuesAsync(int index, ModifierValues modifierLevels1, ModifierValues modifierLevels2)
        {
            // index and both value sets are passed through as they are. Java checks neither the
            // index range nor null.
            native_setAndActivateModifierValuesAsync(this.nativeRef, index, modifierLevels1, modifierLevels2);
        }
        private native void native_setAndActivateModifierValuesAsync(long _nativeRef, int index, ModifierValues modifierLevels1, ModifierValues modifierLevels2);

        @Override
        public void selectModifierTemplateAsync(ModifierTemplateSelection modifierTemplateSelection)
        {
            native_selectModifierTemplateAsync(this.nativeRef, modifierTemplateSelection);
        }
        private native void native_selectModifierTemplateAsync(long _nativeRef, ModifierTemplateSelection modifierTemplateSelection);

        @Override
        public ModifierLevels combineModifierLevels(ModifierLevels activeModifierLevels, ModifierLevels alternativeModifierLevels)
        {
            // The only synchronous call here that returns a value. It blocks until the native call
            // returns, then hands back that call's ModifierLevels.
            return native_combineModifierLevels(this.nativeRef, activeModifierLevels, alternativeModifierLevels);
        }
        private native ModifierLevels native_combineModifierLevels(long _nativeRef, ModifierLevels activeModifierLevels, ModifierLevels alternativeModifierLevels);

        @Override
        public void persistActiveModifierValuesAsync(CallCompletedCallback callback)
        {
            native_persistActiveModifierValuesAsync(this.nativeRef, callback);
        }
        private native void native_persistActiveModifierValuesAsync(long _nativeRef, CallCompletedCallback callback);

        @Override
        public void enablePersistedActiveModifierValuesAsync(boolean enabled)
        {
            // No callback is taken, so the caller gets no completion signal from this call.
            native_enablePersistedActiveModifierValuesAsync(this.nativeRef, enabled);
        }
        private native void native_enablePersistedActiveModifierValuesAsync(long _nativeRef, boolean enabled);

        @Override
        public void enableAllPersistedModifierValuesAsync(boolean enabled)
        {
            native_enableAllPersistedModifierValuesAsync(this.nativeRef, enabled);
        }
        private native void native_enableAllPersistedModifierValuesAsync(long _nativeRef, boolean enabled);

        @Override
        public void areAllPersistedModifierValuesEnabledAsync(TuningObserver observer)
        {
            // Returns nothing, so the answer can reach the caller only through observer.
            native_areAllPersistedModifierValuesEnabledAsync(this.nativeRef, observer);
        }
        private native void native_areAllPersistedModifierValuesEnabledAsync(long _nativeRef, TuningObserver observer);

        @Override
        public void getActivePresetPersistedModificationStateAsync(GetActivePresetPersistedModificationStateCallback callback)
        {
            native_getActivePresetPersistedModificationStateAsync(this.nativeRef, callback);
        }
        private native void native_getActivePresetPersistedModificationStateAsync(long _nativeRef, GetActivePresetPersistedModificationStateCallback callback);

        @Override
        public void forceAutomatDominantSituationAsync(ProgramType dominantProgramType, ForceAutomatDominantSituationCallback callback)
        {
            // Returns nothing, so the outcome of forcing the situation reaches the caller only
            // through callback.
            native_forceAutomatDominantSituationAsync(this.nativeRef, dominantProgramType, callback);
        }
        private native void native_forceAutomatDominantSituationAsync(long _nativeRef, ProgramType dominantProgramType, ForceAutomatDominantSituationCallback callback);

        @Override
        public void prepareFittingSoftwareRoundtripAsync(PrepareFittingSoftwareRoundtripCallback callback)
        {
            native_prepareFittingSoftwareRoundtripAsync(this.nativeRef, callback);
        }
        private native void native_prepareFittingSoftwareRoundtripAsync(long _nativeRef, PrepareFittingSoftwareRoundtripCallback callback);
    }
}
