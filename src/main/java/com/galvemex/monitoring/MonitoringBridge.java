/*
 * Connects one MOBridge to at most two paired Device objects, held as left and right. App requests
 * go through the public methods straight to the MOBridge. The MOBridge asks for device I/O through
 * the MOInteractorDelegate built in the constructor; its methods post work onto the given Handler,
 * find the device by serial number and call the MOBridge back with the result. Results flow out
 * through the MOMonitoringDelegate, which turns each per-device list into a map keyed by serial
 * number and hands it to the app's MonitoringDelegate. Connection handles are kept per serial
 * number in clientHandle and are released on disconnect, on connection failure, or when a new pair
 * is stored with storeDevicesForMonitoring, which must run before any device lookup can succeed.
 */
package com.galvemex.monitoring;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.galvemex.mobilecore.ArrayContext;
import com.galvemex.mobilecore.CommunicationFailureReason;
import com.galvemex.mobilecore.ConnectionFailureReason;
import com.galvemex.mobilecore.ConnectionManager;
import com.galvemex.mobilecore.Device;
import com.galvemex.mobilecore.DeviceDescriptor;
import com.galvemex.mobilecore.DisconnectReason;
import com.galvemex.mobilecore.FileName;
import com.galvemex.mobilecore.FileReader;
import com.galvemex.mobilecore.ObjectAccessPriority;
import com.galvemex.mobilecore.ObjectId;
import com.galvemex.mobilecore.ObjectMessage;
import com.galvemex.mobilecore.ObjectPayload;
import com.galvemex.mobilecore.ObjectReader;
import com.galvemex.mobilecore.ObjectRequest;
import com.galvemex.mobilecore.ObjectResponse;
import com.galvemex.mobilecore.OpenOptions;
import com.galvemex.monitoring.timer.impl.TimerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One instance owns one MOBridge for its whole life, and every device-facing callback it gives
 * that bridge runs through the single Handler passed to the constructor. Changing devices goes
 * through storeDevicesForMonitoring rather than through a new instance.
 */
public class MonitoringBridge {
    private static String TAG = MonitoringBridge.class.getSimpleName();
    /**
     * Assigned as the last step of the constructor. The anonymous delegates read this field when
     * their code runs rather than capturing a value, so posted and delayed work sees the assigned
     * bridge.
     */
    private MOBridge moBridge;
    private MOMonitoringDelegate moMonitoringDelegate;
    private MOInteractorDelegate moInteractorDelegate;
    private MonitoringDelegate monitoringDelegate;
    /**
     * A single observer is shared by every connection request. It learns which device an event
     * concerns from the Device argument, so left and right both report through it.
     */
    private ManagerConnectionObserverForMonitoring managerConnectionObserverForMonitoring;
    /**
     * Together with pairedRight, the only devices that getDevice can return. Both are replaced
     * together in storeDevicesForMonitoring, and either may be null.
     */
    private Device pairedLeft;
    private Device pairedRight;
    /**
     * Maps a serial number to the handle returned by requestConnection. An entry lives from the
     * connect request until it is released: by a disconnect request, a disconnect for any reason
     * other than LocalTerminated, a connection failure, or a new device pair. A second connect for
     * the same serial number overwrites the stored handle.
     */
    private Map<String, Integer> clientHandle = new HashMap<>();
    /**
     * Delay in milliseconds passed to releaseConnection when the MOBridge asks to disconnect.
     * Releases driven by observer callbacks pass 0 instead.
     */
    private static final int releaseDelayMs = 2000;
    /**
     * Interactor device work and every connection observer callback are posted here, so they run
     * one after another on this handler's thread and see clientHandle in a consistent order.
     */
    private Handler handler;
    /**
     * Fixed wait in milliseconds before a timer started by the MOBridge reports as elapsed. The
     * index passed to startTimer does not affect the delay.
     */
    private static final int TIMER_DELAY = 200;

    static {
        // Runs once when the class is first initialized. If the library cannot be loaded,
        // initialization fails with UnsatisfiedLinkError and no instance can be built.
        System.loadLibrary("MonitoringJni");
    }

    /**
     * Builds the monitoring delegate and the interactor delegate first, then the MOBridge through
     * the private createMOBridge overload with the given infoAccessPoint. This order ensures
     * MOBridge.create receives fully built delegates.
     */
    public MonitoringBridge(MonitoringDelegate monitoringDelegate, Handler handler, MOInfoAccessPoint infoAccessPoint) {
        this.monitoringDelegate = monitoringDelegate;
        this.managerConnectionObserverForMonitoring = new ManagerConnectionObserverForMonitoring();
        this.handler = handler;
        // Receives results from the MOBridge. Each callback takes a list of per-device entries and
        // re-keys it by serial number. An empty list becomes an empty map, and a later entry with
        // the same serial number replaces an earlier one. For example, entries for serials L1 and
        // R1 become a two-key map, while two entries for L1 leave one key holding the second.
        this.moMonitoringDelegate = new MOMonitoringDelegate() {
            @Override
            public void onStringReceived(String string) {
                // Logs the text, then forwards it unchanged; no map is built for this callback.
                Log.i(TAG, "### Log: " + string);
                monitoringDelegate.onStringReceived(string);
            }

            @Override
            public void didAddDevice(ArrayList<MODeviceResult> results) {
                // Unlike most callbacks below, the whole result object is kept as the map value
                // rather than a single unwrapped field.
                Map<String, MODeviceResult> map = new HashMap<>();
                for (MODeviceResult result : results) {
                    map.put(result.getSerialNumber(), result);
                }
                monitoringDelegate.didAddDevice(map);
            }

            @Override
            public void didReadAvailableFeatures(ArrayList<MODeviceFeature> variables) {
                Map<String, MODeviceFeature> map = new HashMap<>();
                for (MODeviceFeature v : variables) {
                    map.put(v.getSerialNumber(), v);
                }
                monitoringDelegate.didReadAvailableFeatures(map);
            }

            @Override
            public void didReadWearingtimeJson(ArrayList<MODeviceJsonString> jsonStrings) {
                // This callback and the next four JSON callbacks keep only each device's JSON
                // string as the value. Each forwards to its own delegate method of the same name.
                Map<String, MOJsonString> map = new HashMap<>();
                for (MODeviceJsonString v : jsonStrings) {
                    map.put(v.getSerialNumber(), v.getJsonString());
                }
                monitoringDelegate.didReadWearingtimeJson(map);
            }

            @Override
            public void didReadHistateJson(ArrayList<MODeviceJsonString> jsonStrings) {
                Map<String, MOJsonString> map = new HashMap<>();
                for (MODeviceJsonString v : jsonStrings) {
                    map.put(v.getSerialNumber(), v.getJsonString());
                }
                monitoringDelegate.didReadHistateJson(map);
            }

            @Override
            public void didReadSelfTestInfoJson(ArrayList<MODeviceJsonString> jsonStrings) {
                Map<String, MOJsonString> map = new HashMap<>();
                for (MODeviceJsonString v : jsonStrings) {
                    map.put(v.getSerialNumber(), v.getJsonString());
                }
                monitoringDelegate.didReadSelfTestInfoJson(map);
            }

            @Override
            public void didReadErrorReportingJson(ArrayList<MODeviceJsonString> jsonStrings) {
                Map<String, MOJsonString> map = new HashMap<>();
                for (MODeviceJsonString v : jsonStrings) {
                    map.put(v.getSerialNumber(), v.getJsonString());
                }
                monitoringDelegate.didReadErrorReportingJson(map);
            }

            @Override
            public void didReadBatteryStateJson(ArrayList<MODeviceJsonString> jsonStrings) {
                Map<String, MOJsonString> map = new HashMap<>();
                for (MODeviceJsonString v : jsonStrings) {
                    map.put(v.getSerialNumber(), v.getJsonString());
                }
                monitoringDelegate.didReadBatteryStateJson(map);
            }

            @Override
            public void didReadWearingtime(ArrayList<MODeviceWearingtime> variables) {
                // From here on most read and write callbacks unwrap the one value inside each
                // per-device entry, so the delegate never sees the serial-number wrapper type.
                Map<String, MOWearingtime> map = new HashMap<>();
                for (MODeviceWearingtime v : variables) {
                    map.put(v.getSerialNumber(), v.getWearingtime());
                }
                monitoringDelegate.didReadWearingtime(map);
            }

            @Override
            public void didReadBatterystate(ArrayList<MODeviceBatterystate> variables) {
                Map<String, MOBatterystate> map = new HashMap<>();
                for (MODeviceBatterystate v : variables) {
                    map.put(v.getSerialNumber(), v.getBatterystate());
                }
                // Forwards to didReadBatteryState, whose spelling differs from this callback's
                // name. Renaming either side must keep this mapping.
                monitoringDelegate.didReadBatteryState(map);
            }

            @Override
            public void didReadAutoonstate(ArrayList<MODeviceAutoonstate> variables) {
                Map<String, MOAutoonstate> map = new HashMap<>();
                for (MODeviceAutoonstate v : variables) {
                    map.put(v.getSerialNumber(), v.getAutoonstate());
                }
                // Forwards to didReadAutoonState; the write callback below maps to
                // didWriteAutoonState in the same way.
                monitoringDelegate.didReadAutoonState(map);
            }

            @Override
            public void didWriteAutoonstate(ArrayList<MODeviceAutoonstate> variables) {
                Map<String, MOAutoonstate> map = new HashMap<>();
                for (MODeviceAutoonstate v : variables) {
                    map.put(v.getSerialNumber(), v.getAutoonstate());
                }
                monitoringDelegate.didWriteAutoonState(map);
            }

            @Override
            public void didReadHfpSupportWideBandSpeech(ArrayList<MODeviceHfpSupportWideBandSpeech> variables) {
                Map<String, MOHfpSupportWideBandSpeech> map = new HashMap<>();
                for (MODeviceHfpSupportWideBandSpeech v : variables) {
                    map.put(v.getSerialNumber(), v.getHfpSupportWideBandSpeech());
                }
                monitoringDelegate.didReadHfpSupportWideBandSpeech(map);
            }

            @Override
            public void didWriteHfpSupportWideBandSpeech(ArrayList<MODeviceHfpSupportWideBandSpeech> variables) {
                Map<String, MOHfpSupportWideBandSpeech> map = new HashMap<>();
                for (MODeviceHfpSupportWideBandSpeech v : variables) {
                    map.put(v.getSerialNumber(), v.getHfpSupportWideBandSpeech());
                }
                monitoringDelegate.didWriteHfpSupportWideBandSpeech(map);
            }

            @Override
            public void didReadDoubleTapControl(ArrayList<MODeviceDoubleTapControl> variables) {
                Map<String, MODoubleTapControl> map = new HashMap<>();
                for (MODeviceDoubleTapControl v : variables) {
                    map.put(v.getSerialNumber(), v.getDoubleTapControl());
                }
                monitoringDelegate.didReadDoubleTapControl(map);
            }

            @Override
            public void didWriteDoubleTapControl(ArrayList<MODeviceDoubleTapControl> variables) {
                Map<String, MODoubleTapControl> map = new HashMap<>();
                for (MODeviceDoubleTapControl v : variables) {
                    map.put(v.getSerialNumber(), v.getDoubleTapControl());
                }
                monitoringDelegate.didWriteDoubleTapControl(map);
            }

            @Override
            public void didReadTapSensitivity(ArrayList<MODeviceTapSensitivityResponse> responses) {
                // Tap sensitivity responses are kept whole for both read and write, so the
                // delegate receives the response type itself.
                Map<String, MODeviceTapSensitivityResponse> map = new HashMap<>();
                for (MODeviceTapSensitivityResponse r : responses) {
                    map.put(r.getSerialNumber(), r);
                }
                monitoringDelegate.didReadTapSensitivity(map);
            }

            @Override
            public void didWriteTapSensitivity(ArrayList<MODeviceTapSensitivityResponse> responses) {
                Map<String, MODeviceTapSensitivityResponse> map = new HashMap<>();
                for (MODeviceTapSensitivityResponse r : responses) {
                    map.put(r.getSerialNumber(), r);
                }
                monitoringDelegate.didWriteTapSensitivity(map);
            }

            @Override
            public void didReadRogerLicenseInfo(ArrayList<MODeviceRogerLicenseInfo> variables) {
                Map<String, MODeviceRogerLicenseInfo> map = new HashMap<>();
                for (MODeviceRogerLicenseInfo v : variables) {
                    map.put(v.getSerialNumber(), v);
                }
                monitoringDelegate.didReadRogerLicenseInfo(map);
            }

            // This callback and the next two iBeacon content callbacks have empty bodies, so their
            // results never reach monitoringDelegate.
            @Override
            public void didUpdateIBeaconContent(ArrayList<MODeviceUpdateIBeaconResult> modeviceResults) {
            }

            @Override
            public void didReadIBeaconContent(ArrayList<MODeviceIBeaconContent> modeviceIBeaconContents) {
            }

            @Override
            public void didReadUpdateIBeaconTime(ArrayList<MODeviceUpdateIBeaconTime> updateIBeaconTimes) {
            }

            @Override
            public void didReadRendezvousId(ArrayList<MODeviceRendezvousId> variables) {
                Map<String, MORendezvousId> map = new HashMap<>();
                for (MODeviceRendezvousId v : variables) {
                    map.put(v.getSerialNumber(), v.getRendezvousId());
                }
                monitoringDelegate.didReadRendezvousId(map);
            }

            @Override
            public void didReadLastReadChargingPeriodSeqNo(ArrayList<MODeviceLastReadChargingPeriodSeqNo> values) {
                Map<String, MOLastReadChargingPeriodSeqNo> map = new HashMap<>();
                for (MODeviceLastReadChargingPeriodSeqNo v : values) {
                    map.put(v.getSerialNumber(), v.getLastReadChargingPeriodSeqNo());
                }
                monitoringDelegate.didReadLastReadChargingPeriodSeqNo(map);
            }

            @Override
            public void didReadLastReadIntervalLoggingSeqNo(ArrayList<MODeviceLastReadIntervalLoggingSeqNo> values) {
                Map<String, MOLastReadIntervalLoggingSeqNo> map = new HashMap<>();
                for (MODeviceLastReadIntervalLoggingSeqNo v : values) {
                    map.put(v.getSerialNumber(), v.getLastReadIntervalLoggingSeqNo());
                }
                monitoringDelegate.didReadLastReadIntervalLoggingSeqNo(map);
            }

            @Override
            public void didWriteLastReadChargingPeriodSeqNo(ArrayList<MODeviceLastReadChargingPeriodSeqNo> values) {
                Map<String, MOLastReadChargingPeriodSeqNo> map = new HashMap<>();
                for (MODeviceLastReadChargingPeriodSeqNo v : values) {
                    map.put(v.getSerialNumber(), v.getLastReadChargingPeriodSeqNo());
                }
                monitoringDelegate.didWriteLastReadChargingPeriodSeqNo(map);
            }

            @Override
            public void didWriteLastReadIntervalLoggingSeqNo(ArrayList<MODeviceLastReadIntervalLoggingSeqNo> values) {
                Map<String, MOLastReadIntervalLoggingSeqNo> map = new HashMap<>();
                for (MODeviceLastReadIntervalLoggingSeqNo v : values) {
                    map.put(v.getSerialNumber(), v.getLastReadIntervalLoggingSeqNo());
                }
                monitoringDelegate.didWriteLastReadIntervalLoggingSeqNo(map);
            }

            @Override
            public void didWriteLastReadSeqNo(ArrayList<MODeviceResult> values) {
                // Map values are each device's getError flag. When writeLastSeqNoFromCache left a
                // pending handler, the map goes only to that handler, and the field is cleared so
                // a new cached write can start. With no handler pending, the delegate gets the
                // map. A pending handler takes any such result, whichever request produced it,
                // including writeLastSeqNo.
                Map<String, Boolean> map = new HashMap<>();
                for (MODeviceResult v : values) {
                    map.put(v.getSerialNumber(), v.getError());
                }
                if (writeLastReadSeqNoResultHandler != null) {
                    writeLastReadSeqNoResultHandler.onSuccess(map);
                    writeLastReadSeqNoResultHandler = null;
                } else {
                    monitoringDelegate.didWriteLastReadSeqNo(map);
                }
            }

            @Override
            public void didReadActivityLog(ArrayList<MODeviceActivityLog> values) {
                // A pending handler from readNextActivityLog receives this map once and is then
                // cleared, so the next readNextActivityLog is accepted. Results of readActivityLog
                // calls that arrive while a handler is pending also go to that handler instead of
                // the delegate.
                Map<String, MOActivityLog> map = new HashMap<>();
                for (MODeviceActivityLog v : values) {
                    map.put(v.getSerialNumber(), v.getActivityLog());
                }
                if (readActivityLogsResultHandler != null) {
                    readActivityLogsResultHandler.onSuccess(map);
                    readActivityLogsResultHandler = null;
                } else {
                    monitoringDelegate.didReadActivityLog(map);
                }
            }

            @Override
            public void didMarkLastActivityLogAsRead(ArrayList<MODeviceResult> results) {
                Map<String, MODeviceResult> map = new HashMap<>();
                for (MODeviceResult r : results) {
                    map.put(r.getSerialNumber(), r);
                }
                monitoringDelegate.didMarkLastActivityLogAsRead(map);
            }

            @Override
            public void didReadChargingPeriodActivityLog(ArrayList<MODeviceActivityLog> values) {
                Map<String, MOActivityLog> map = new HashMap<>();
                for (MODeviceActivityLog v : values) {
                    map.put(v.getSerialNumber(), v.getActivityLog());
                }
                monitoringDelegate.didReadChargingPeriodActivityLog(map);
            }

            @Override
            public void didReadIntervalLoggingActivityLog(ArrayList<MODeviceActivityLog> values) {
                Map<String, MOActivityLog> map = new HashMap<>();
                for (MODeviceActivityLog v : values) {
                    map.put(v.getSerialNumber(), v.getActivityLog());
                }
                monitoringDelegate.didReadIntervalLoggingActivityLog(map);
            }

            @Override
            public void didGiveActivityDataConsent(ArrayList<MODeviceActivityDataConsentWriteResult> results) {
                // Give and withdraw both keep the whole write result per device and forward to
                // delegate methods whose names end in Record.
                Map<String, MODeviceActivityDataConsentWriteResult> map = new HashMap<>();
                for (MODeviceActivityDataConsentWriteResult r : results) {
                    map.put(r.getSerialNumber(), r);
                }
                monitoringDelegate.didGiveActivityDataConsentRecord(map);
            }

            @Override
            public void didWithdrawActivityDataConsent(ArrayList<MODeviceActivityDataConsentWriteResult> results) {
                Map<String, MODeviceActivityDataConsentWriteResult> map = new HashMap<>();
                for (MODeviceActivityDataConsentWriteResult r : results) {
                    map.put(r.getSerialNumber(), r);
                }
                monitoringDelegate.didWithdrawActivityDataConsentRecord(map);
            }

            @Override
            public void didReadActivityDataConsentRecord(ArrayList<MODeviceActivityDataConsentRecord> values) {
                Map<String, MODeviceActivityDataConsentRecord> map = new HashMap<>();
                for (MODeviceActivityDataConsentRecord r : values) {
                    map.put(r.getSerialNumber(), r);
                }
                monitoringDelegate.didReadActivityDataConsentRecord(map);
            }

            @Override
            public void didDisableIBeaconUntilNextReboot(ArrayList<MODeviceResult> results) {
                Map<String, MODeviceResult> map = new HashMap<>();
                for (MODeviceResult r : results) {
                    map.put(r.getSerialNumber(), r);
                }
                monitoringDelegate.didDisableIBeaconUntilNextReboot(map);
            }

            @Override
            public void didWriteBootTimestamp(ArrayList<MODeviceResult> results) {
                Map<String, MODeviceResult> map = new HashMap<>();
                for (MODeviceResult r : results) {
                    map.put(r.getSerialNumber(), r);
                }
                monitoringDelegate.didWriteBootTimestamp(map);
            }

            @Override
            public void didReadCountryCode(ArrayList<MODeviceCountryCode> countryCodes) {
                Map<String, MOCountryCode> map = new HashMap<>();
                for (MODeviceCountryCode v : countryCodes) {
                    map.put(v.getSerialNumber(), v.getCountryCode());
                }
                monitoringDelegate.didReadCountryCode(map);
            }

            @Override
            public void didMeasureImplantImpedances(ArrayList<MODeviceImplantImpedancesMeasurementResults> measurementResults) {
                // The implant and power-source callbacks log the map size before forwarding. A
                // logged size of 0 means an empty result list, and a size smaller than the list
                // means duplicate serial numbers.
                Map<String, MODeviceImplantImpedancesMeasurementResults> map = new HashMap<>();
                for (MODeviceImplantImpedancesMeasurementResults r : measurementResults) {
                    map.put(r.getSerialNumber(), r);
                }
                Log.i(TAG, "calling monitoringDelegate.didMeasureImplantImpedances() passing results with size " +
                        map.size());
                monitoringDelegate.didMeasureImplantImpedances(map);
            }

            @Override
            public void didRunImplantConditioning(ArrayList<MODeviceImplantConditioningResults> conditioningResults) {
                Map<String, MODeviceImplantConditioningResults> map = new HashMap<>();
                for (MODeviceImplantConditioningResults r : conditioningResults) {
                    map.put(r.getSerialNumber(), r);
                }
                Log.i(TAG, "calling monitoringDelegate.didRunImplantConditioning() passing results with size " +
                        map.size());
                monitoringDelegate.didRunImplantConditioning(map);
            }

            @Override
            public void didCancelImplantOperation(ArrayList<MODeviceResult> results) {
                Map<String, MODeviceResult> map = new HashMap<>();
                for (MODeviceResult r : results) {
                    map.put(r.getSerialNumber(), r);
                }
                Log.i(TAG,
                        "calling monitoringDelegate.didCancelImplantOperation() passing results with size " + map.size());
                monitoringDelegate.didCancelImplantOperation(map);
            }

            @Override
            public void didReadImplantLockInfo(ArrayList<MODeviceImplantLockInfo> implantLockInfos) {
                Map<String, MOImplantLockInfo> map = new HashMap<>();
                for (MODeviceImplantLockInfo r : implantLockInfos) {
                    // The lock info, ICS id, configuration and power-source callbacks unwrap the
                    // inner value, as the earlier read callbacks do.
                    map.put(r.getSerialNumber(), r.getImplantLockInfo());
                }
                Log.i(TAG,
                        "calling monitoringDelegate.didReadImplantLockInfo() passing results with size " + map.size());
                monitoringDelegate.didReadImplantLockInfo(map);
            }

            @Override
            public void didReadImplantIcsId(ArrayList<MODeviceImplantIcsId> implantIcsIds) {
                Map<String, MOImplantIcsId> map = new HashMap<>();
                for (MODeviceImplantIcsId r : implantIcsIds) {
                    map.put(r.getSerialNumber(), r.getIcsId());
                }
                Log.i(TAG, "calling monitoringDelegate.didReadImplantIcsId() passing results with size " + map.size());
                monitoringDelegate.didReadImplantIcsId(map);
            }

            @Override
            public void didReadImplantConfiguration(ArrayList<MODeviceImplantConfiguration> implantConfigurations) {
                Map<String, MOImplantConfiguration> map = new HashMap<>();
                for (MODeviceImplantConfiguration r : implantConfigurations) {
                    map.put(r.getSerialNumber(), r.getImplantConfiguration());
                }
                Log.i(TAG,
                        "calling monitoringDelegate.didReadImplantConfiguration() passing results with size " + map.size());
                monitoringDelegate.didReadImplantConfiguration(map);
            }

            @Override
            public void didReadAttachedPowerSource(ArrayList<MODeviceAttachedPowerSource> attachedPowerSources) {
                Map<String, MOAttachedPowerSource> map = new HashMap<>();
                for (MODeviceAttachedPowerSource r : attachedPowerSources) {
                    map.put(r.getSerialNumber(), r.getAttachedPowerSource());
                }
                Log.i(TAG,
                        "calling monitoringDelegate.didReadAttachedPowerSource() passing results with size " + map.size());
                monitoringDelegate.didReadAttachedPowerSource(map);
            }
        };

        // Carries the MOBridge's device requests. Each I/O method posts its work on handler and
        // returns at once. The posted run looks up the serial number with getDevice. When neither
        // paired device matches, it reports that serial number as disconnected with a fixed
        // message and does no I/O.
        this.moInteractorDelegate = new MOInteractorDelegate() {
            public void connectMonitoringDevice(String serialNumber) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Log.i(TAG, "connectMonitoringDevice " + serialNumber);
                        Device pairedDevice = getDevice(serialNumber);
                        if (pairedDevice != null) {
                            // The numbers in this ConnectionObject and in the OpenOptions below go
                            // to the connection library as they stand. Changing them changes the
                            // connection settings requested for every monitoring connection.
                            OpenOptions.ConnectionObject connectionObject = new OpenOptions.ConnectionObject(0,
                                    (short) 10, (short) 10, OpenOptions.ConfidentialityLevel.HealthData, OpenOptions.IntegrityLevel.PersistentDenialOfService);
                            OpenOptions openOptions = new OpenOptions(OpenOptions.ConnectionMode.Standard, 20, 11, false, connectionObject, false, false, false);
                            // requestConnection returns a handle at once, and the outcome arrives
                            // later on the shared observer as onConnected or onConnectionFailed.
                            // The handle is stored so that those callbacks and
                            // disconnectMonitoringDevice can release it.
                            Integer handle = pairedDevice.requestConnection(openOptions, managerConnectionObserverForMonitoring);
                            clientHandle.put(serialNumber, handle);
                        } else {
                            Log.i(TAG, "serialNumber doesn't match any of the paired devices.");
                            // No handle is stored on this path, so a later disconnect for the same
                            // serial number takes the not-found path as well.
                            didDisconnectMonitoringDevice(serialNumber, "serialNumber doesn't match any of the paired devices.");
                        }
                    }
                });

            }

            // Only starts the read. The result reaches the MOBridge from the readAsync completion
            // callback, after this run has ended.
            public void readSamObjectsOfDevice(String serialNumber, ArrayList<MOReadObjectRequest> objectRequests, MOObjectAccessPriority accessPriority) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Log.i(TAG, "readSamObjectsOfDevice " + serialNumber);
                        Device pairedDevice = getDevice(serialNumber);
                        if (pairedDevice != null) {
                            List<ObjectRequest> requests = new ArrayList<>();
                            for (MOReadObjectRequest rr : objectRequests) {

                                // A request without a context reads the object as a whole. One
                                // with a context copies its start offset and count into an
                                // ArrayContext for the library.
                                if (rr.getContext() == null) {
                                    requests.add(new ObjectRequest(new ObjectId(rr.getObjectId()), null));
                                } else {
                                    requests.add(new ObjectRequest(new ObjectId(rr.getObjectId()),
                                            new com.galvemex.mobilecore.ArrayContext(rr.getContext().getStartOffset(),
                                                    rr.getContext().getCount())));
                                }
                            }

                            // The priority is mapped before the call. A null priority makes the
                            // switch in mapToObjectAccessPriority throw NullPointerException
                            // inside this posted run.
                            pairedDevice.readAsync(requests, mapToObjectAccessPriority(accessPriority), new Function1<ObjectReader.ReadResult, Unit>() {
                                @Override
                                public Unit invoke(ObjectReader.ReadResult readResult) {
                                    ArrayList<MOObjectMessage> responses = new ArrayList<>();
                                    // When the read reports a failure reason, no responses are
                                    // copied, but the MOBridge still gets a call with an empty
                                    // list. A failed read and a read with no responses look the
                                    // same to it.
                                    if (readResult.getCommunicationFailureReason() == null) {
                                        for (ObjectResponse response : readResult.getResponse()) {
                                            if (response.getContext() == null) {
                                                // Each response passes its id and content bytes.
                                                // When a context is present, its offset and count
                                                // are copied back into an MOArrayContext.
                                                responses.add(new MOObjectMessage(response.getId().getId(),
                                                        null,
                                                        response.getContent().getContent()));
                                            } else {
                                                responses.add(new MOObjectMessage(response.getId().getId(),
                                                        new MOArrayContext(response.getContext().getOffset(),
                                                                response.getContext().getCount()),
                                                        response.getContent().getContent()));
                                            }
                                        }
                                    }
                                    // Posting back to handler makes didReadSamObjectsOfDevice run
                                    // on the handler's thread, whatever thread invokes this
                                    // callback. The responses list is not changed after it is
                                    // handed over.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            moBridge.didReadSamObjectsOfDevice(serialNumber, responses);
                                        }
                                    });
                                    // Function1 is a Kotlin function type, so the Java callback
                                    // must return Unit.INSTANCE.
                                    return Unit.INSTANCE;
                                }
                            });
                        } else {
                            Log.i(TAG, "serialNumber doesn't match any of the paired devices.");
                            didDisconnectMonitoringDevice(serialNumber, "serialNumber doesn't match any of the paired devices.");
                        }


                    }
                });

            }

            // Unlike the read, the write is synchronous. It blocks this handler run until write
            // returns, then reports to the MOBridge before the run ends.
            public void writeSamObjectsOfDevice(final String serialNumber, ArrayList<MOObjectMessage> objectMessages) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Log.i(TAG, "writeSamObjectsOfDevice " + serialNumber);
                        Device pairedDevice = getDevice(serialNumber);
                        if (pairedDevice != null) {

                            /* Data to be written: */
                            List<ObjectMessage> oMessages = new ArrayList<>();
                            for (MOObjectMessage om : objectMessages) {

                                // Mirrors the read path: no context means the whole object;
                                // otherwise the start offset and count become an ArrayContext.
                                // Each payload is wrapped as given.
                                if (om.getContext() == null) {
                                    oMessages.add(new ObjectMessage(new ObjectId(om.getObjectId()),
                                            null,
                                            new ObjectPayload(om.getSerializedObjectPayload())));
                                } else {
                                    oMessages.add(new ObjectMessage(new ObjectId(om.getObjectId()),
                                            new com.galvemex.mobilecore.ArrayContext(om.getContext().getStartOffset(),
                                                    om.getContext().getCount()),
                                            new ObjectPayload(om.getSerializedObjectPayload())));
                                }

                            }

                            Log.i(TAG, "Ready to write : " + oMessages.toString());
                            // write returns null on success and a failure reason otherwise; the
                            // reason is only logged.
                            CommunicationFailureReason failureReason = pairedDevice.write(oMessages);
                            if (failureReason != null) {
                                Log.i(TAG, "CommunicationFailerReason : " + failureReason.toString());
                            } else {
                                Log.i(TAG, "device.write(objectMessages); SUCCESS !");
                            }
                            // The flag is true when the write failed. A CommunicationFailed reason
                            // gives true, and a null reason gives false.
                            moBridge.didWriteSamObjectsOfDevice(serialNumber, failureReason != null);
                        } else {
                            Log.i(TAG, "serialNumber doesn't match any of the paired devices.");
                            didDisconnectMonitoringDevice(serialNumber, "serialNumber doesn't match any of the paired devices.");
                        }

                    }
                });

            }

            // Reads synchronously and passes result.getData() to the MOBridge without checking for
            // failure. A file name other than the two known ones maps to FileName.Unknown and is
            // still sent to readFile.
            public void readFileOfDevice(String serialNumber, MOFileName moFileName) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Log.i(TAG, "readFileOfDevice " + serialNumber);
                        Device pairedDevice = getDevice(serialNumber);
                        if (pairedDevice != null) {
                            FileReader.FileReadResult result = pairedDevice.readFile(mapToFileName(moFileName));
                            moBridge.didReadFileOfDevice(serialNumber, result.getData());
                        } else {
                            Log.i(TAG, "serialNumber doesn't match any of the paired devices.");
                            didDisconnectMonitoringDevice(serialNumber, "serialNumber doesn't match any of the paired devices.");
                        }
                    }
                });

            }

            public void writeFileOfDevice(String serialNumber, MOFileName moFileName, byte[] data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Log.i(TAG, "writeFileOfDevice " + serialNumber);
                        Device pairedDevice = getDevice(serialNumber);
                        if (pairedDevice != null) {

                            CommunicationFailureReason failureReason;
                            // Only the two known file names reach the device. Any other value
                            // skips writeFile and is reported as a CommunicationFailed failure.
                            switch (moFileName) {
                                case SHAREDCLIENTDATA:
                                    failureReason = pairedDevice.writeFile(FileName.SharedClientData, data);
                                    break;
                                case FITTINGBLOB:
                                    failureReason = pairedDevice.writeFile(FileName.FittingBlob, data);
                                    ;
                                    break;
                                default:
                                    failureReason = CommunicationFailureReason.CommunicationFailed;
                                    break;
                            }
                            if (failureReason != null) {
                                Log.i(TAG, "Error while writing to file: " + failureReason.name());
                            }
                            // As with object writes, true means the write failed; a null reason
                            // reports false.
                            moBridge.didWriteFileOfDevice(serialNumber, failureReason == null ? false : true);
                        } else {
                            Log.i(TAG, "serialNumber doesn't match any of the paired devices.");
                            didDisconnectMonitoringDevice(serialNumber, "serialNumber doesn't match any of the paired devices.");
                        }
                    }
                });

            }

            // Releases only a handle that this bridge holds. With no stored handle, nothing is
            // called and no state change is reported here. Removing the entry before
            // onDisconnected arrives stops that callback from releasing the same handle a second
            // time.
            public void disconnectMonitoringDevice(String serialNumber) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Log.i(TAG, "disconnectMonitoringDevice " + serialNumber);
                        Device pairedDevice = getDevice(serialNumber);
                        if (pairedDevice != null) {
                            if (clientHandle.get(serialNumber) != null) {
                                // Uses releaseDelayMs, so the library may wait up to that long
                                // before closing the link.
                                pairedDevice.releaseConnection(clientHandle.get(serialNumber), releaseDelayMs);
                                clientHandle.remove(serialNumber);
                            }
                        } else {
                            Log.i(TAG, "serialNumber doesn't match any of the paired devices.");
                            didDisconnectMonitoringDevice(serialNumber, "serialNumber doesn't match any of the paired devices.");
                        }
                    }
                });

            }

            @Override
            public void startTimer(final int i) {
                Log.i(TAG, "### startTimer " + i);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moBridge.didElapseTimer(i);
                    }
                }, TIMER_DELAY);
            }
        };
        // Built last so that both delegates exist when MOBridge.create receives them.
        this.moBridge = createMOBridge(moMonitoringDelegate, moInteractorDelegate, handler, infoAccessPoint);
    }

    /**
     * Unlike the private overload, this one builds its own MOInfoAccessPoint as an InfoDbGlueTest
     * over the given Context. Both overloads give the bridge a TimerFactory on the same handler.
     */
    public static MOBridge createMOBridge(MOMonitoringDelegate moMonitoringDelegate, MOInteractorDelegate moInteractorDelegate, Handler handler, Context pContext) {

        /* To use a test DB file for monitoringFwApp use this "MOInfoAccessPoint" implementation */
        MOInfoAccessPoint moInfoAccessPoint = new InfoDbGlueTest(pContext);

        /* By passing any implementation of interface "MOInfoAccessPoint" the DB access layer can be
        exchanged for any class that implements "MOInfoAccessPoint" interface. */
        return MOBridge.create(moMonitoringDelegate, moInteractorDelegate, moInfoAccessPoint, new TimerFactory(handler));
    }

    /**
     * Used by the constructor. The two overloads differ only in the type of the fourth argument,
     * Context versus MOInfoAccessPoint, which is how a call picks one.
     */
    private static MOBridge createMOBridge(MOMonitoringDelegate moMonitoringDelegate, MOInteractorDelegate moInteractorDelegate, Handler handler, MOInfoAccessPoint pInfoAccessPoint) {
        /* By passing any implementation of interface "MOInfoAccessPoint" the DB access layer can be
        exchanged for any class that implements "MOInfoAccessPoint" interface. */
        return MOBridge.create(moMonitoringDelegate, moInteractorDelegate, pInfoAccessPoint, new TimerFactory(handler));
    }

    /**
     * Maps the two known names. Any other constant gives FileName.Unknown rather than failing. A
     * null argument throws NullPointerException from the switch.
     */
    private static FileName mapToFileName(MOFileName moFileName) {
        FileName fileName;
        switch (moFileName) {
            case SHAREDCLIENTDATA:
                fileName = FileName.SharedClientData;
                break;
            case FITTINGBLOB:
                fileName = FileName.FittingBlob;
                break;
            default:
                fileName = FileName.Unknown;
                break;
        }
        return fileName;
    }

    /**
     * BACKGROUND and HIGH_PRIORITY map one to one. Any other constant is logged as an error and
     * treated as high priority, so a read never fails here for an unknown priority.
     */
    private static ObjectAccessPriority mapToObjectAccessPriority(MOObjectAccessPriority accessPriority) {
        switch (accessPriority) {
            case BACKGROUND:
                return ObjectAccessPriority.Background;
            case HIGH_PRIORITY:
                return ObjectAccessPriority.HighPriority;
            default:
                Log.e(TAG, "Unknown MOObjectAccessPriority: \"" + accessPriority + "\". Using \"HIGH_PRIORITY\" as default value.");
                return ObjectAccessPriority.HighPriority;
        }
    }

    /**
     * This method and the request methods below forward straight to moBridge on the caller's
     * thread and return nothing. Each result arrives later through the matching callback in
     * moMonitoringDelegate.
     */
    public void sendString(String string) {
        moBridge.sendString(string);
    }

    public void readAvailableFeatures() {
        moBridge.readAvailableFeatures();
    }

    public void readWearingtimeJson() {
        moBridge.readWearingtimeJson();
    }

    public void readHistateJson() {
        moBridge.readHistateJson();
    }

    public void readSelfTestInfoJson() {
        moBridge.readSelfTestInfoJson();
    }

    public void readErrorReportingJson() {
        moBridge.readErrorReportingJson();
    }

    public void readBatteryStateJson() {
        moBridge.readBatteryStateJson();
    }

    public void readWearingtime() {
        moBridge.readWearingtime();
    }

    public void readBatterystate() {
        moBridge.readBatterystate();
    }

    public void readAutoonstate() {
        moBridge.readAutoonstate();
    }

    public void writeAutoonstate(boolean active) {
        moBridge.writeAutoonstate(active);

    }

    public void readHfpSupportWideBandSpeech() {
        moBridge.readHfpSupportWideBandSpeech();
    }

    public void writeHfpSupportWideBandSpeech(boolean support) {
        moBridge.writeHfpSupportWideBandSpeech(support);
    }

    public void readDoubleTapControl() {
        moBridge.readDoubleTapControl();
    }

    /**
     * Flattens the map into one per-device entry per key. List order follows the map's iteration
     * order, and a null value is passed on as it is. An empty map sends an empty list.
     */
    public void writeDoubleTapControl(Map<String, MODoubleTapControl> deviceMap) {
        ArrayList<MODeviceDoubleTapControl> moDeviceDoubleTapControl = new ArrayList<>();
        Iterator iterator = deviceMap.keySet().iterator();
        while (iterator.hasNext()) {
            String serialNumber = (String) iterator.next();
            MODoubleTapControl mODoubleTapControl = deviceMap.get(serialNumber);
            moDeviceDoubleTapControl.add(new MODeviceDoubleTapControl(serialNumber, mODoubleTapControl));
        }
        moBridge.writeDoubleTapControl(moDeviceDoubleTapControl);
    }

    public void readTapSensitivity() {
        moBridge.readTapSensitivity();

    }

    /**
     * Same flattening as writeDoubleTapControl. For example, {L1: a, R1: b} becomes two requests,
     * each pairing a serial number with its sensitivity.
     */
    public void writeTapSensitivity(Map<String, MOTapSensitivity> deviceMap) {
        ArrayList<MODeviceTapSensitivityRequest> moDeviceTapSensitivityRequests = new ArrayList<>();
        for (Map.Entry<String, MOTapSensitivity> entry : deviceMap.entrySet())
            moDeviceTapSensitivityRequests.add(new MODeviceTapSensitivityRequest(entry.getKey(), entry.getValue()));

        moBridge.writeTapSensitivity(moDeviceTapSensitivityRequests);
    }

    public void readRogerLicenseInfo() {
        moBridge.readRogerLicenseInfo();
    }

    public void readRendezvousId() {
        moBridge.readRendezvousId();
    }

    public void readLastReadChargingPeriodSeqNo() {
        moBridge.readLastReadChargingPeriodSeqNo();
    }

    public void readLastReadIntervalLoggingSeqNo() {
        moBridge.readLastReadIntervalLoggingSeqNo();
    }

    public void writeLastReadChargingPeriodSeqNo(ArrayList<MODeviceLastReadChargingPeriodSeqNo> values) {
        moBridge.writeLastReadChargingPeriodSeqNo(values);
    }

    public void writeLastReadIntervalLoggingSeqNo(ArrayList<MODeviceLastReadIntervalLoggingSeqNo> values) {
        moBridge.writeLastReadIntervalLoggingSeqNo(values);
    }

    /**
     * Writes explicitly given values. The result arrives at didWriteLastReadSeqNo and goes to the
     * delegate, unless a cached write's handler is pending, in which case that handler takes it.
     */
    public void writeLastSeqNo(ArrayList<MODeviceLastReadSeqNo> values) {
        moBridge.writeLastReadSeqNo(values);
    }

    /**
     * Allows one cached write at a time. While writeLastReadSeqNoResultHandler is set, another
     * call fails at once through its own handler and leaves the pending one untouched. The field
     * is cleared only when didWriteLastReadSeqNo arrives, so every call fails until then.
     */
    public void writeLastSeqNoFromCache(final ResultHandler<Map<String, Boolean>> resultHandler) {
        if (writeLastReadSeqNoResultHandler != null) {
            resultHandler.onFailure(new Exception("Failed to writeLastSeqNoFromCache(), reason: an ongoing write is already in progress"));
            return;
        }
        writeLastReadSeqNoResultHandler = resultHandler;
        moBridge.writeLastReadSeqNoFromCache();
    }

    /**
     * The result arrives at didReadActivityLog, so it reaches a pending readNextActivityLog
     * handler if one is set, and the delegate otherwise.
     */
    public void readActivityLog(ArrayList<MODeviceActivityLogReadParameter> parameters) {
        moBridge.readActivityLog(parameters);
    }

    /**
     * Same name as the list overload, but this one starts from the given sequence number through
     * readFirstActivityLog. Its result is routed the same way.
     */
    public void readActivityLog(int activityDataSeqNo) {
        moBridge.readFirstActivityLog(activityDataSeqNo);
    }

    public void markLastActivityLogAsRead() {
        moBridge.markLastActivityLogAsRead();
    }

    /**
     * Pending one-shot callbacks, where a non-null value means a request is outstanding. Both
     * fields are public, so code outside this class can also set or clear them.
     */
    public ResultHandler<Map<String, MOActivityLog>> readActivityLogsResultHandler;
    public ResultHandler<Map<String, Boolean>> writeLastReadSeqNoResultHandler;

    /**
     * Same single-request guard as writeLastSeqNoFromCache. A second call while one is pending
     * fails at once, and the pending handler is cleared only by didReadActivityLog.
     */
    public void readNextActivityLog(int activityDataSeqNo, final ResultHandler<Map<String, MOActivityLog>> resultHandler) {
        if (readActivityLogsResultHandler != null) {
            resultHandler.onFailure(new Exception("Failed to readNextActivityLog(), reason: an ongoing read is already in progress"));
            return;
        }
        readActivityLogsResultHandler = resultHandler;
        moBridge.readNextActivityLog(activityDataSeqNo);
    }

    public void readChargingPeriodActivityLog(ArrayList<MODeviceActivityLogReadParameter> parameters) {
        moBridge.readChargingPeriodActivityLog(parameters);
    }

    public void readIntervalLoggingActivityLog(ArrayList<MODeviceActivityLogReadParameter> parameters) {
        moBridge.readIntervalLoggingActivityLog(parameters);
    }

    public void readActivityDataConsentRecord() {
        moBridge.readActivityDataConsentRecord();
    }

    /**
     * Consent value and date pass through unchanged, and the result arrives at
     * didGiveActivityDataConsent.
     */
    public void giveActivityDataConsent(int consent, Date consentDate) {
        moBridge.giveActivityDataConsent(consent, consentDate);
    }

    public void withdrawActivityDataConsent(int consent, Date consentDate) {
        moBridge.withdrawActivityDataConsent(consent, consentDate);
    }

    public void disableIBeaconUntilNextReboot() {
        moBridge.disableIBeaconUntilNextReboot();
    }

    public void writeBootTimestamp() {
        moBridge.writeBootTimestamp();
    }

    public void readCountryCode() {
        moBridge.readCountryCode();
    }

    /**
     * The implant requests take an explicit list of serial numbers, unlike the device-wide
     * requests above. Results come back keyed by those serial numbers.
     */
    public void measureImplantImpedances(ArrayList<String> serialNumbers) {
        moBridge.measureImplantImpedances(serialNumbers);
    }

    public void runImplantConditioning(ArrayList<String> serialNumbers, short intensity) {
        moBridge.runImplantConditioning(serialNumbers, intensity);
    }

    /**
     * Takes no serial numbers; its result arrives per device at didCancelImplantOperation.
     */
    public void cancelImplantOperation() {
        moBridge.cancelImplantOperation();
    }

    public void readImplantLockInfo(ArrayList<String> serialNumbers) {
        moBridge.readImplantLockInfo(serialNumbers);
    }

    public void readImplantIcsId(ArrayList<String> serialNumbers) {
        moBridge.readImplantIcsId(serialNumbers);
    }

    public void readImplantConfiguration(ArrayList<String> serialNumbers) {
        moBridge.readImplantConfiguration(serialNumbers);
    }

    public void readAttachedPowerSource(ArrayList<String> serialNumbers) {
        moBridge.readAttachedPowerSource(serialNumbers);
    }

    /**
     * Every callback posts onto handler, so connection events run in order with the interactor
     * work and read clientHandle on the same thread.
     */
    private class ManagerConnectionObserverForMonitoring implements ConnectionManager.ConnectionObserver {

        @Override
        public void onConnected(final Device device) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "onConnected() " + device.getDescriptor().getSerialNumber());
                    MonitoringBridge.this.didConnectMonitoringDevice(device.getDescriptor().getSerialNumber());
                }
            });
        }

        @Override
        public void onDisconnected(final Device device, DisconnectReason disconnectReason) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String sn = device.getDescriptor().getSerialNumber();
                    Log.i(TAG, "onDisconnected() " + sn);

                    // A LocalTerminated disconnect skips the release here, since a local
                    // disconnect has already removed the handle. For any other reason, a
                    // still-stored handle is released with no delay and removed. In every case the
                    // MOBridge is told the device is disconnected, with a null reason.
                    if (disconnectReason != DisconnectReason.LocalTerminated) {
                        if (clientHandle.get(sn) != null) {
                            int delayMs = 0;
                            device.releaseConnection(clientHandle.get(sn), delayMs);
                            clientHandle.remove(sn);
                        }
                    }
                    MonitoringBridge.this.didDisconnectMonitoringDevice(sn, null);
                }
            });
        }

        @Override
        public void onConnecting(final Device device) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "onConnecting() " + device.getDescriptor().getSerialNumber());
                }
            });
        }

        /**
         * Only logs. The state change reaches the MOBridge later, through onDisconnected.
         */
        @Override
        public void onDisconnecting(final Device device) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "onDisconnecting() " + device.getDescriptor().getSerialNumber());
                }
            });
        }

        @Override
        public void onConnectionFailed(final Device device, final ConnectionFailureReason connectionFailureReason) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    String sn = device.getDescriptor().getSerialNumber();
                    Log.i(TAG, "onConnectionFailed() " + sn + " " + connectionFailureReason.toString());
                    // The failed request's handle is released at once and removed, so a retry
                    // starts with no stored entry. The MOBridge receives the failure reason's text
                    // as the disconnect reason.
                    if (clientHandle.get(sn) != null) {
                        int delayMs = 0;
                        device.releaseConnection(clientHandle.get(sn), delayMs);
                        clientHandle.remove(sn);
                    }
                    MonitoringBridge.this.didDisconnectMonitoringDevice(sn, connectionFailureReason.toString());
                }
            });
        }

        /**
         * Option changes are ignored, and the bridge keeps its own view of the connection.
         */
        @Override
        public void onOpenOptionsChanged(Device device, OpenOptions openOptions) {

        }
    }

    /**
     * Replaces the monitored pair in a fixed order. It clears the MOBridge's device list, releases
     * the old pair's handles with a 2000 ms delay, swaps the fields, then registers each non-null
     * new device. It runs on the caller's thread, not through handler. Passing null for both sides
     * leaves the MOBridge with no devices and makes every later lookup fail.
     */
    public void storeDevicesForMonitoring(final Device device1, final Device device2) {
        moBridge.removeAllDevices();
        // info is built only for the two log lines, and it is reset between the new-pair and
        // old-pair summaries.
        String info = "";
        info += " new ";
        if (device1 != null) {
            info += " Left:" + device1.getDescriptor().getSerialNumber();
        }
        if (device2 != null) {
            info += " Right:" + device2.getDescriptor().getSerialNumber();
        }
        Log.i(TAG, "storeDevicesForMonitoring()" + info);

        info = "";
        info += " old ";
        if (pairedLeft != null) {
            String sn = pairedLeft.getDescriptor().getSerialNumber();
            info += " Left:" + sn;
            if (clientHandle.get(sn) != null) {
                int delayMilliseconds = 2000;
                pairedLeft.releaseConnection(clientHandle.get(sn), delayMilliseconds);
                clientHandle.remove(sn);
            }
        }
        if (pairedRight != null) {
            String sn = pairedRight.getDescriptor().getSerialNumber();
            info += " Right:" + sn;
            if (clientHandle.get(sn) != null) {
                int delayMilliseconds = 2000;
                pairedRight.releaseConnection(clientHandle.get(sn), delayMilliseconds);
                clientHandle.remove(sn);
            }
        }
        Log.i(TAG, "currently stored" + info);

        // Assigned after the release loop, which needs the old devices' serial numbers. If the
        // same device is stored again, its handle is still released, and it must be connected
        // anew.
        pairedLeft = device1;
        pairedRight = device2;

        // Left is registered before right. Each addDevice result comes back through didAddDevice
        // as a map keyed by serial number.
        if (pairedLeft != null) {
            Log.i(TAG, "addDeviceToMonitoring left " + this.pairedLeft.getDescriptor().getSerialNumber());
            addDeviceToMonitoring(this.pairedLeft.getDescriptor());
        }
        if (pairedRight != null) {
            Log.i(TAG, "addDeviceToMonitoring right " + this.pairedRight.getDescriptor().getSerialNumber());
            addDeviceToMonitoring(this.pairedRight.getDescriptor());
        }
    }


    private void addDeviceToMonitoring(DeviceDescriptor device) {
        // The product id must hold at least two ';'-separated parts. "A;B" gives productId "A" and
        // variant "B", and any further parts are ignored. "A;" gives an empty variant. "A" gives a
        // one-element array, and the next lines throw ArrayIndexOutOfBoundsException.
        String productIdAndVariant[] = device.getProductId().split(";", -1);
        String productId = productIdAndVariant[0];
        String variant = productIdAndVariant[1];
        // Fitting side is passed as its enum ordinal, so reordering FittingSide's constants
        // changes the number the MOBridge receives. The private label is passed as its getValue()
        // result.
        MODevice moDevice = new MODevice(device.getMainBrand(), productId, variant, device.getSerialNumber(), device.getDeviceLabel(), device.getPrivateLabel().getValue(), device.getContraSerialNumber(), device.getBinauralGroupId(), device.getSamMajorVersion(), device.getSamMinorVersion(), device.getFittingSide().ordinal());
        moBridge.addDevice(moDevice);
    }


    /**
     * Left is checked first, so if both sides had the same serial number, the left device would be
     * returned. A null serialNumber throws NullPointerException when either side is set, and
     * returns null when neither is.
     */
    private Device getDevice(String serialNumber) {
        Device pairedDevice = null;

        if (pairedLeft != null && serialNumber.equals(pairedLeft.getDescriptor().getSerialNumber())) {
            pairedDevice = pairedLeft;
        } else {
            if (pairedRight != null && serialNumber.equals(pairedRight.getDescriptor().getSerialNumber())) {
                pairedDevice = pairedRight;
            }
        }
        return pairedDevice;
    }

    /**
     * Reports a connected state with no reason. It is reached only from the observer's
     * onConnected, after posting to handler.
     */
    private void didConnectMonitoringDevice(String serialNumber) {
        moBridge.didChangeMonitoringDevice(serialNumber, MODeviceState.CONNECTED, null);
    }

    /**
     * Every disconnect report goes through here. The reason is null for an ordinary disconnect;
     * otherwise it is the connection failure's text or the not-found message from the interactor.
     */
    private void didDisconnectMonitoringDevice(String serialNumber, String reason) {
        Log.i(TAG, "didDisconnectMonitoringDevice() " + serialNumber + " " + reason);
        moBridge.didChangeMonitoringDevice(serialNumber, MODeviceState.DISCONNECTED, reason);

    }

    /**
     * Implemented by the app to receive results. Each map is keyed by device serial number, and
     * every call comes from moMonitoringDelegate on whatever thread the MOBridge uses to call it.
     */
    public interface MonitoringDelegate {

        void onStringReceived(String string);

        void didReadAvailableFeatures(Map<String, MODeviceFeature> deviceResultMap);

        void didReadWearingtimeJson(Map<String, MOJsonString> deviceResultMap);

        void didReadHistateJson(Map<String, MOJsonString> deviceResultMap);

        void didReadSelfTestInfoJson(Map<String, MOJsonString> deviceResultMap);

        void didReadErrorReportingJson(Map<String, MOJsonString> deviceResultMap);

        void didReadBatteryStateJson(Map<String, MOJsonString> deviceResultMap);

        void didReadWearingtime(Map<String, MOWearingtime> deviceResultMap);

        void didReadBatteryState(Map<String, MOBatterystate> deviceResultMap);

        void didReadAutoonState(Map<String, MOAutoonstate> deviceResultMap);

        void didWriteAutoonState(Map<String, MOAutoonstate> deviceResultMap);

        void didReadHfpSupportWideBandSpeech(Map<String, MOHfpSupportWideBandSpeech> deviceResultMap);

        void didWriteHfpSupportWideBandSpeech(Map<String, MOHfpSupportWideBandSpeech> deviceResultMap);

        void didReadDoubleTapControl(Map<String, MODoubleTapControl> deviceResultMap);

        void didWriteDoubleTapControl(Map<String, MODoubleTapControl> deviceResultMap);

        void didReadTapSensitivity(Map<String, MODeviceTapSensitivityResponse> responses);

        void didWriteTapSensitivity(Map<String, MODeviceTapSensitivityResponse> responses);

        void didReadRogerLicenseInfo(Map<String, MODeviceRogerLicenseInfo> deviceResultMap);

        void didReadRendezvousId(Map<String, MORendezvousId> deviceResultMap);

        /**
         * Called once per addDevice batch; each value is the whole per-device result.
         */
        void didAddDevice(Map<String, MODeviceResult> deviceResultMap);

        void didReadLastReadChargingPeriodSeqNo(Map<String, MOLastReadChargingPeriodSeqNo> deviceResultMap);

        void didReadLastReadIntervalLoggingSeqNo(Map<String, MOLastReadIntervalLoggingSeqNo> deviceResultMap);

        void didWriteLastReadChargingPeriodSeqNo(Map<String, MOLastReadChargingPeriodSeqNo> deviceResultMap);

        void didWriteLastReadIntervalLoggingSeqNo(Map<String, MOLastReadIntervalLoggingSeqNo> deviceResultMap);

        /**
         * Values are the per-device getError flags. This method is called only when no
         * cached-write handler is pending.
         */
        void didWriteLastReadSeqNo(Map<String, Boolean> deviceResultMap);

        /**
         * Skipped while a readNextActivityLog handler is pending, because that handler receives
         * the map instead.
         */
        void didReadActivityLog(Map<String, MOActivityLog> deviceResultMap);

        void didMarkLastActivityLogAsRead(Map<String, MODeviceResult> deviceResultMap);

        void didReadChargingPeriodActivityLog(Map<String, MOActivityLog> deviceResultMap);

        void didReadIntervalLoggingActivityLog(Map<String, MOActivityLog> deviceResultMap);

        /**
         * Called from didGiveActivityDataConsent; the withdraw variant below is called from
         * didWithdrawActivityDataConsent. Both carry the write result per device.
         */
        void didGiveActivityDataConsentRecord(Map<String, MODeviceActivityDataConsentWriteResult> deviceResultMap);

        void didWithdrawActivityDataConsentRecord(Map<String, MODeviceActivityDataConsentWriteResult> deviceResultMap);

        void didReadActivityDataConsentRecord(Map<String, MODeviceActivityDataConsentRecord> deviceResultMap);

        void didDisableIBeaconUntilNextReboot(Map<String, MODeviceResult> deviceResultMap);

        void didWriteBootTimestamp(Map<String, MODeviceResult> deviceResultMap);

        void didReadCountryCode(Map<String, MOCountryCode> deviceResultMap);

        /**
         * Called after the size is logged; the map may be smaller than the result list if serial
         * numbers repeat.
         */
        void didMeasureImplantImpedances(Map<String, MODeviceImplantImpedancesMeasurementResults> deviceResultMap);

        void didRunImplantConditioning(Map<String, MODeviceImplantConditioningResults> deviceResultMap);

        void didCancelImplantOperation(Map<String, MODeviceResult> deviceResultMap);

        void didReadImplantLockInfo(Map<String, MOImplantLockInfo> deviceResultMap);

        void didReadImplantIcsId(Map<String, MOImplantIcsId> deviceResultMap);

        void didReadImplantConfiguration(Map<String, MOImplantConfiguration> deviceResultMap);

        /**
         * Values are the unwrapped power-source values, one per serial number.
         */
        void didReadAttachedPowerSource(Map<String, MOAttachedPowerSource> deviceResultMap);
    }
}
