/*
 * Declares the remote control service contract and a Java proxy that hands every call to a native
 * object identified by a long handle. CppProxy implements each interface method by passing
 * nativeRef plus the caller's arguments to a matching private native method, so the Java side does
 * no work of its own. The proxy's only Java state is that handle and a destroyed flag, which
 * together let the native object be released at most once, by an explicit destroy call or by
 * finalization. Observers are added and removed through paired register and unregister methods,
 * while initialization takes a paired device with a callback and teardown takes no arguments.
 */
package com.galvemex.remotecontrol;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Service for dealing with remote control devices.
 */
public interface RemoteControlService {
    /** Add an observer to monitor the states of device models. */
    void registerDeviceModelStateObserverAsync(DeviceModelStateObserver observer);

    /** Remove an observer that previously got added. */
    void unregisterDeviceModelStateObserverAsync(DeviceModelStateObserver observer);

    /** Add an observer to monitor errors within this remote control component. */
    void registerErrorObserverAsync(ErrorObserver observer);

    /** Remove an observer that previously got added. */
    void unregisterErrorObserverAsync(ErrorObserver observer);

    /** Add an observer to monitor warnings within this remote control component. */
    void registerWarningObserverAsync(WarningObserver observer);

    /** Remove an observer that previously got added. */
    void unregisterWarningObserverAsync(WarningObserver observer);

    /** Add an observer to monitor the battery state of devices. */
    void registerBatteryStateChangedObserverAsync(BatteryStateObserver observer);

    /** Remove an observer that previously got added. */
    void unregisterBatteryStateChangedObserverAsync(BatteryStateObserver observer);

    /** Add an observer to monitor analytic log events. */
    void registerAnalyticLoggingObserverAsync(AnalyticLoggingObserver observer);

    /** Remove an observer that previously got added. */
    void unregisterAnalyticLoggingObserverAsync(AnalyticLoggingObserver observer);

    /**
     * Initialize the remote control component for the given paired device.
     */
    void initializeRemoteControlComponentAsync(
            BinauralOptionalPairedDevice binauralOptionalPairedDevice,

            /** Callback to be called with the preset purpose localization. */
            PresetPurposeLocalizationCallback callback);

    /**
     * Tear down the remote control component.
     */
    void teardownRemoteControlComponentAsync();

    /**
     * Its constructor is private, so a proxy cannot be built with new from outside this class.
     */
    public final static class CppProxy implements RemoteControlService
    {
        /**
         * Handle to the native object; it is final, so one proxy stays bound to one native object,
         * and it is the first argument of every native call below.
         */
        private final long nativeRef;
        /**
         * Flips to true once release has started, so the native object is freed at most once even
         * if several threads race to destroy it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected up front so no native method is ever handed a zero
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Frees the native object behind the given handle; callers must ensure it runs no more
         * than once per handle.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * Public so an owner can free the native object at a known point instead of waiting for
         * garbage collection.
         */
        public void _djinni_private_destroy()
        {
            // getAndSet returns the previous value, so only the first caller sees false; an
            // explicit destroy followed later by finalize runs nativeDestroy once, and the
            // finalizer's call does nothing.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Fallback release for proxies that were never destroyed explicitly, run when the garbage
         * collector finalizes the object.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            // Chains to the superclass finalizer only after the native release has been attempted.
            super.finalize();
        }

        @Override
        public void registerDeviceModelStateObserverAsync(DeviceModelStateObserver observer)
        {
            // The observer is passed through unchanged together with the handle; any delivery of
            // state changes happens on the native side.
            native_registerDeviceModelStateObserverAsync(this.nativeRef, observer);
        }
        private native void native_registerDeviceModelStateObserverAsync(long _nativeRef, DeviceModelStateObserver observer);

        @Override
        public void unregisterDeviceModelStateObserverAsync(DeviceModelStateObserver observer)
        {
            native_unregisterDeviceModelStateObserverAsync(this.nativeRef, observer);
        }
        private native void native_unregisterDeviceModelStateObserverAsync(long _nativeRef, DeviceModelStateObserver observer);

        @Override
        public void registerErrorObserverAsync(ErrorObserver observer)
        {
            native_registerErrorObserverAsync(this.nativeRef, observer);
        }
        private native void native_registerErrorObserverAsync(long _nativeRef, ErrorObserver observer);

        @Override
        public void unregisterErrorObserverAsync(ErrorObserver observer)
        {
            native_unregisterErrorObserverAsync(this.nativeRef, observer);
        }
        private native void native_unregisterErrorObserverAsync(long _nativeRef, ErrorObserver observer);

        @Override
        public void registerWarningObserverAsync(WarningObserver observer)
        {
            native_registerWarningObserverAsync(this.nativeRef, observer);
        }
        private native void native_registerWarningObserverAsync(long _nativeRef, WarningObserver observer);

        @Override
        public void unregisterWarningObserverAsync(WarningObserver observer)
        {
            native_unregisterWarningObserverAsync(this.nativeRef, observer);
        }
        private native void native_unregisterWarningObserverAsync(long _nativeRef, WarningObserver observer);

        @Override
        public void registerBatteryStateChangedObserverAsync(BatteryStateObserver observer)
        {
            native_registerBatteryStateChangedObserverAsync(this.nativeRef, observer);
        }
        private native void native_registerBatteryStateChangedObserverAsync(long _nativeRef, BatteryStateObserver observer);

        @Override
        public void unregisterBatteryStateChangedObserverAsync(BatteryStateObserver observer)
        {
            native_unregisterBatteryStateChangedObserverAsync(this.nativeRef, observer);
        }
        private native void native_unregisterBatteryStateChangedObserverAsync(long _nativeRef, BatteryStateObserver observer);

        @Override
        public void registerAnalyticLoggingObserverAsync(AnalyticLoggingObserver observer)
        {
            native_registerAnalyticLoggingObserverAsync(this.nativeRef, observer);
        }
        private native void native_registerAnalyticLoggingObserverAsync(long _nativeRef, AnalyticLoggingObserver observer);

        @Override
        public void unregisterAnalyticLoggingObserverAsync(AnalyticLoggingObserver observer)
        {
            native_unregisterAnalyticLoggingObserverAsync(this.nativeRef, observer);
        }
        private native void native_unregisterAnalyticLoggingObserverAsync(long _nativeRef, AnalyticLoggingObserver observer);

        @Override
        public void initializeRemoteControlComponentAsync(BinauralOptionalPairedDevice binauralOptionalPairedDevice, PresetPurposeLocalizationCallback callback)
        {
            // The method returns void, so any result reaches the caller only through the callback
            // handed to the native side.
            native_initializeRemoteControlComponentAsync(this.nativeRef, binauralOptionalPairedDevice, callback);
        }
        private native void native_initializeRemoteControlComponentAsync(long _nativeRef, BinauralOptionalPairedDevice binauralOptionalPairedDevice, PresetPurposeLocalizationCallback callback);

        @Override
        public void teardownRemoteControlComponentAsync()
        {
            // Only the handle is passed; teardown does not set the destroyed flag, so freeing the
            // native object remains a separate step.
            native_teardownRemoteControlComponentAsync(this.nativeRef);
        }
        private native void native_teardownRemoteControlComponentAsync(long _nativeRef);
    }
}
