/*
 * Wraps a monitoring bridge and converts its rendezvous-id results into the remote-support form
 * for callers. A read started through the two-argument readRendezvousId queues a device and
 * listener. Each didReadRendezvousId callback hands its converted map to the oldest queued entry,
 * or to every registered monitoring listener when the queue is empty. The no-argument
 * readRendezvousId starts a read without queueing anything, so requests and results are paired
 * only by arrival order. The other delegate callbacks pass nothing on to listeners.
 */
package com.galvemex.remotesupport.manager.mobilecore;

import android.os.Handler;

import com.galvemex.mobilecore.Device;
import com.galvemex.monitoring.MOActivityLog;
import com.galvemex.monitoring.MOAttachedPowerSource;
import com.galvemex.monitoring.MOAutoonstate;
import com.galvemex.monitoring.MOBatterystate;
import com.galvemex.monitoring.MOCountryCode;
import com.galvemex.monitoring.MODeviceActivityDataConsentRecord;
import com.galvemex.monitoring.MODeviceActivityDataConsentWriteResult;
import com.galvemex.monitoring.MODeviceFeature;
import com.galvemex.monitoring.MODeviceImplantConditioningResults;
import com.galvemex.monitoring.MODeviceImplantImpedancesMeasurementResults;
import com.galvemex.monitoring.MODeviceResult;
import com.galvemex.monitoring.MODeviceRogerLicenseInfo;
import com.galvemex.monitoring.MODeviceTapSensitivityResponse;
import com.galvemex.monitoring.MODoubleTapControl;
import com.galvemex.monitoring.MOHfpSupportWideBandSpeech;
import com.galvemex.monitoring.MOImplantConfiguration;
import com.galvemex.monitoring.MOImplantIcsId;
import com.galvemex.monitoring.MOImplantLockInfo;
import com.galvemex.monitoring.MOJsonString;
import com.galvemex.monitoring.MOLastReadChargingPeriodSeqNo;
import com.galvemex.monitoring.MOLastReadIntervalLoggingSeqNo;
import com.galvemex.monitoring.MORendezvousId;
import com.galvemex.monitoring.MOWearingtime;
import com.galvemex.monitoring.MonitoringBridge;
import com.galvemex.remotesupport.common.dto.RendezvousIdRead;
import com.galvemex.remotesupport.common.utils.Manager;
import com.galvemex.remotesupport.manager.mobilecore.infodata.InfoDbGlue;
import com.galvemex.remotesupport.manager.mobilecore.infodata.InfoDbGlueForMonitoring;
import com.galvemex.remotesupport.manager.monitoring.MonitoringListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;

public class MonitoringHelper {
    private static final String TAG = MonitoringHelper.class.getSimpleName();

    /**
     * Callback for a targeted read; it receives the device given to readRendezvousId and the
     * converted results, keyed exactly as the bridge keyed them.
     */
    public interface RendezvousIdListener {
        void readRendezvousIdCompleted(Device device, Map<String, RendezvousIdRead> rendezvousIdMap);
    }

    /**
     * Built in the constructor from the delegate below, the caller's handler and the info database
     * wrapped for monitoring; the bridge delivers its results through the delegate.
     */
    private final MonitoringBridge monitoringBridge;
    /**
     * Receives rendezvous-id results only when no targeted request is waiting.
     */
    private final List<MonitoringListener> monitoringListeners;
    /**
     * Thread-safe FIFO of pending targeted reads. The next didReadRendezvousId removes the head
     * entry, whichever read produced that result.
     */
    final Queue<RendezvousIdListenerEntry> rendezvousIdListenerQueue;

    public MonitoringHelper(final Handler handler, InfoDbGlue infoDbGlue) {
        // Created first because the bridge constructor takes it.
        MonitoringBridge.MonitoringDelegate monitoringDelegate = new ManagerMonitoringDelegate();
        monitoringListeners = new ArrayList<>();
        rendezvousIdListenerQueue = new ConcurrentLinkedDeque<>();
        monitoringBridge = new MonitoringBridge(monitoringDelegate, handler, new InfoDbGlueForMonitoring(infoDbGlue));
    }

    /**
     * Passes both devices to the bridge unchanged.
     */
    public void storeDevicesForMonitoring(Device primaryDevice, Device secondaryDevice) {
        Manager.Log.d(TAG, "storeDevicesForMonitoring:");
        monitoringBridge.storeDevicesForMonitoring(primaryDevice, secondaryDevice);
    }

    public void addListener(MonitoringListener listener) {
        // Not deduplicated, so a listener added twice is called twice for each untargeted result.
        monitoringListeners.add(listener);
    }

    public void readRendezvousId() {
        // Starts a read without queueing an entry, so its result reaches the monitoring listeners
        // only if no targeted entry is waiting when the result arrives.
        monitoringBridge.readRendezvousId();
    }

    public void readRendezvousId(Device device, RendezvousIdListener rendezvousIdListener) {
        Manager.Log.d(TAG, "readRendezvousId:");
        // Queued before the read starts, so the entry is already present even if the bridge
        // reports back before this method returns.
        rendezvousIdListenerQueue.add(new RendezvousIdListenerEntry(device, rendezvousIdListener));
        monitoringBridge.readRendezvousId();
    }

    /**
     * Receives every bridge callback; only the rendezvous-id callback passes data on.
     */
    private class ManagerMonitoringDelegate implements MonitoringBridge.MonitoringDelegate {

        @Override
        public void onStringReceived(String s) {}

        @Override
        public void didWriteLastReadSeqNo(Map<String, Boolean> map) {}

        @Override
        public void didAddDevice(Map<String, MODeviceResult> map) {}

        @Override
        public void didReadChargingPeriodActivityLog(Map<String, MOActivityLog> map) {
            Manager.Log.w(TAG, "didReadChargingPeriodActivityLog not implemented yet");
        }

        @Override
        public void didReadIntervalLoggingActivityLog(Map<String, MOActivityLog> map) {
            Manager.Log.w(TAG, "didReadIntervalLoggingActivityLog not implemented yet");
        }

        @Override
        public void didMarkLastActivityLogAsRead(Map<String, MODeviceResult> map) {
            Manager.Log.w(TAG, "didMarkLastActivityLogAsRead not implemented yet");
        }

        @Override
        public void didReadActivityDataConsentRecord(Map<String, MODeviceActivityDataConsentRecord> map) {
            Manager.Log.w(TAG, "didReadActivityDataConsentRecord not implemented yet");
        }

        @Override
        public void didGiveActivityDataConsentRecord(Map<String, MODeviceActivityDataConsentWriteResult> map) {
            Manager.Log.w(TAG, "didGiveActivityDataConsentRecord not implemented yet");
        }

        @Override
        public void didWithdrawActivityDataConsentRecord(Map<String, MODeviceActivityDataConsentWriteResult> map) {
            Manager.Log.w(TAG, "didWithdrawActivityDataConsentRecord not implemented yet");
        }

        @Override
        public void didReadLastReadChargingPeriodSeqNo(Map<String, MOLastReadChargingPeriodSeqNo> map) {
            Manager.Log.w(TAG, "didReadLastReadChargingPeriodSeqNo not implemented yet");
        }

        @Override
        public void didWriteLastReadChargingPeriodSeqNo(Map<String, MOLastReadChargingPeriodSeqNo> map) {
            Manager.Log.w(TAG, "didWriteLastReadChargingPeriodSeqNo not implemented yet");
        }

        @Override
        public void didReadLastReadIntervalLoggingSeqNo(Map<String, MOLastReadIntervalLoggingSeqNo> map) {
            Manager.Log.w(TAG, "didReadLastReadIntervalLoggingSeqNo not implemented yet");
        }

        @Override
        public void didWriteLastReadIntervalLoggingSeqNo(Map<String, MOLastReadIntervalLoggingSeqNo> map) {
            Manager.Log.w(TAG, "didWriteLastReadIntervalLoggingSeqNo not implemented yet");
        }

        @Override
        public void didDisableIBeaconUntilNextReboot(Map<String, MODeviceResult> map) {
            Manager.Log.w(TAG, "didDisableIBeaconUntilNextReboot not implemented yet");
        }

        @Override
        public void didMeasureImplantImpedances(Map<String, MODeviceImplantImpedancesMeasurementResults> map) {}

        @Override
        public void didCancelImplantOperation(Map<String, MODeviceResult> map) {}

        @Override
        public void didRunImplantConditioning(Map<String, MODeviceImplantConditioningResults> map) {}

        @Override
        public void didReadImplantConfiguration(Map<String, MOImplantConfiguration> map) {}

        @Override
        public void didReadImplantLockInfo(Map<String, MOImplantLockInfo> map) {}

        @Override
        public void didReadImplantIcsId(Map<String, MOImplantIcsId> map) {
            Manager.Log.w(TAG, "didReadImplantIcsId not implemented yet");
        }

        @Override
        public void didReadTapSensitivity(Map<String, MODeviceTapSensitivityResponse> map) {
            Manager.Log.w(TAG, "didReadTapSensitivity not implemented yet");
        }

        @Override
        public void didWriteTapSensitivity(Map<String, MODeviceTapSensitivityResponse> map) {
            Manager.Log.w(TAG, "didWriteTapSensitivity not implemented yet");
        }

        @Override
        public void didReadRendezvousId(Map<String, MORendezvousId> rendezvousIdMap) {
            // Each entry becomes a RendezvousIdRead holding the id and its error flag under the
            // same key. An empty input yields an empty map, which is still delivered.
            Map<String, RendezvousIdRead> rendezvousIds = new HashMap<>();
            for (Map.Entry<String, MORendezvousId> entry : rendezvousIdMap.entrySet()) {
                rendezvousIds.put(entry.getKey(), new RendezvousIdRead(entry.getValue().getRendezvousId(),
                                                                       entry.getValue().getHasError()));
            }
            // Pairing example: readRendezvousId() and then readRendezvousId(d, l) before the first
            // result arrives. The first result is polled for l together with device d, and the
            // second finds the queue empty and goes to the monitoring listeners.
            RendezvousIdListenerEntry entry = rendezvousIdListenerQueue.poll();
            if (entry != null) {
                entry.getRendezvousIdListener().readRendezvousIdCompleted(entry.getDevice(),rendezvousIds);
            } else {
                // Reached only when nothing is queued; each listener receives the same map
                // instance.
                for (MonitoringListener listener : monitoringListeners) {
                    listener.readRendezvousIdCompleted(rendezvousIds);
                }
            }
        }

        @Override
        public void didReadAutoonState(Map<String, MOAutoonstate> map) {}

        @Override
        public void didReadAttachedPowerSource(Map<String, MOAttachedPowerSource> map) {}

        @Override
        public void didReadBatteryState(Map<String, MOBatterystate> map) {}

        @Override
        public void didReadDoubleTapControl(Map<String, MODoubleTapControl> map) {}

        @Override
        public void didReadHfpSupportWideBandSpeech(Map<String, MOHfpSupportWideBandSpeech> map) {}

        @Override
        public void didReadAvailableFeatures(Map<String, MODeviceFeature> map) {}

        @Override
        public void didReadWearingtime(Map<String, MOWearingtime> map) {}

        @Override
        public void didReadActivityLog(Map<String, MOActivityLog> map) {}

        @Override
        public void didReadCountryCode(Map<String, MOCountryCode> map) {}

        @Override
        public void didReadRogerLicenseInfo(Map<String, MODeviceRogerLicenseInfo> map) {
            Manager.Log.w(TAG, "didReadRogerLicenseInfo not implemented yet");
        }

        @Override
        public void didWriteAutoonState(Map<String, MOAutoonstate> deviceAutoonStateMap) {}

        @Override
        public void didWriteBootTimestamp(Map<String, MODeviceResult> deviceResultMap) {}

        @Override
        public void didWriteDoubleTapControl(Map<String, MODoubleTapControl> map) {}

        @Override
        public void didWriteHfpSupportWideBandSpeech(Map<String, MOHfpSupportWideBandSpeech> map) {}

        @Override
        public void didReadBatteryStateJson(Map<String, MOJsonString> map) {}

        @Override
        public void didReadErrorReportingJson(Map<String, MOJsonString> map) {}

        @Override
        public void didReadHistateJson(Map<String, MOJsonString> map) {}

        @Override
        public void didReadSelfTestInfoJson(Map<String, MOJsonString> map) {}

        @Override
        public void didReadWearingtimeJson(Map<String, MOJsonString> map) {}
    }

    /**
     * Immutable pair. The device is never passed to the bridge and is kept only to be handed back
     * with the results.
     */
    private static class RendezvousIdListenerEntry {
        private final Device device;
        private final RendezvousIdListener rendezvousIdListener;

        public RendezvousIdListenerEntry(Device device, RendezvousIdListener rendezvousIdListener) {
            this.device = device;
            this.rendezvousIdListener = rendezvousIdListener;
        }

        public Device getDevice() {
            return device;
        }

        public RendezvousIdListener getRendezvousIdListener() {
            return rendezvousIdListener;
        }
    }
}
