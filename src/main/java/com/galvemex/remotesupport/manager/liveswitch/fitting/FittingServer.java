/*
 * Serves Thrift calls that arrive from the peer over a LiveSwitchTransport and hands their effects
 * to a FittingServerListener. Requests are read through a framed binary protocol and routed by
 * service name, through a multiplexed processor, to this object's handlers. Device data and reboot
 * requests go to the listener, the connected-device list comes from it, and
 * GetSetSupportedServices negotiates which services are used. start opens the transport and runs
 * run() on a new thread, which processes one call per pass while started is true. stop clears
 * started, closes the transport and waits on this object's monitor until run() ends and calls
 * notifyAll.
 */
package com.galvemex.remotesupport.manager.liveswitch.fitting;

import com.galvemex.mobileapps.fittingchannel.BinauralSynchronizationService;
import com.galvemex.mobileapps.fittingchannel.CapabilityService;
import com.galvemex.mobileapps.fittingchannel.ControlService;
import com.galvemex.mobileapps.fittingchannel.DeviceData;
import com.galvemex.mobileapps.fittingchannel.ErrorCode;
import com.galvemex.mobileapps.fittingchannel.ExclusiveAccessService;
import com.galvemex.mobileapps.fittingchannel.MobileAppException;
import com.galvemex.mobileapps.fittingchannel.RebootService;
import com.galvemex.mobileapps.fittingchannel.ToHiService;
import com.galvemex.remotesupport.common.dto.FittingStatus;
import com.galvemex.remotesupport.common.dto.GeneralStatus;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Manager;
import com.galvemex.remotesupport.manager.fitting.FittingServerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.TMultiplexedProcessor;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TFramedTransport;

public class FittingServer implements
        FittingTransportListener,
        Runnable,
        BinauralSynchronizationService.Iface,
        CapabilityService.Iface,
        ControlService.Iface,
        ExclusiveAccessService.Iface,
        ToHiService.Iface,
        RebootService.Iface {

    private final String                        TAG = "manager.liveswitch.FittingServer";

    /**
     * Shared between the caller of start and stop and the loop thread. start sets it, while stop
     * or a failing loop clears it, and run() leaves its loop once it is false.
     */
    private boolean                             started;
    private final FittingServerListener         fittingServerListener;
    private final LiveSwitchTransport           transport;
    private final TProcessor                    processor;

    /**
     * One protocol serves as both input and output, so each reply goes back over the same framed
     * transport the request came in on.
     */
    private final TProtocol                     protocol;

    public FittingServer(FittingServerListener fittingServerListener, LiveSwitchTransport transport) {

        this.fittingServerListener  = fittingServerListener;
        this.transport              = transport;
        transport.addListener(this);

        TFramedTransport    tFramedTransport    = new TFramedTransport(transport);
        protocol = new TBinaryProtocol(tFramedTransport);
        TMultiplexedProcessor multiplexedProcessor  = new TMultiplexedProcessor();

        // These names must match the prefixes the peer's multiplexed client puts on each call. A
        // call with an unregistered name makes process throw, which ends the loop. "BS" and "EX"
        // are registered but are not in the list GetSetSupportedServices returns.
        multiplexedProcessor.registerProcessor("BS", new BinauralSynchronizationService.Processor<>(this));
        multiplexedProcessor.registerProcessor("CA", new CapabilityService.Processor<>(this));
        multiplexedProcessor.registerProcessor("CO", new ControlService.Processor<>(this));
        multiplexedProcessor.registerProcessor("EX", new ExclusiveAccessService.Processor<>(this));
        multiplexedProcessor.registerProcessor("THI", new ToHiService.Processor<>(this));
        multiplexedProcessor.registerProcessor("RB", new RebootService.Processor<>(this));

        processor = multiplexedProcessor;
    }

    public void start(Map<String, Object> options,

               String authenticationToken,
               String roomId)  {

        // A second start while the loop is running does nothing. The transport is opened before
        // the loop thread starts, so the first process call reads from an open transport.
        if (!started) {
            Manager.Log.i(TAG, "start()");
            transport.open();
            started = true;
            new Thread(this).start();
        }
    }

    public void stop() {

        // started is cleared and the wait is entered while holding this monitor. Because run()
        // needs the same monitor for notifyAll, the wakeup cannot arrive before the wait begins.
        // If the loop has already ended on its own error, started is false and stop returns
        // without waiting.
        synchronized(this) {

            if (started) {
                Manager.Log.i(TAG, "stop()");
                started = false;
                transport.close();
                try {
                    this.wait();
                }
                catch (Exception e) {
                    // An interrupt or other wait failure is logged, and stop then returns without
                    // knowing whether the loop has ended.
                    Manager.Log.w(TAG, " stop() exception: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void run() {

        Manager.Log.i(TAG, "run() start");
        // Reported from the new loop thread, not from the thread that called start.
        fittingServerListener.didChangeState(new FittingStatus(
                FittingStatus.FittingEntity.SERVER_LOOP,
                GeneralStatus.GeneralState.STARTED,
                null));

        while (started) {

            try {

                // Each pass reads one framed request, dispatches it to the registered service, and
                // writes any reply to the same protocol.
                processor.process(protocol, protocol);
            }
            catch (Exception e) {

                // Any failure ends the loop. If started is still true, stop has not closed the
                // transport, so it is closed here. In both cases STOPPING is reported with the
                // error, and STOPPED follows after the loop.
                Manager.Log.i(TAG,  "run() exception: " + e.getMessage());
                if (started) {
                    transport.close();
                }
                fittingServerListener.didChangeState(new FittingStatus(
                        FittingStatus.FittingEntity.SERVER_LOOP,
                        GeneralStatus.GeneralState.STOPPING,
                        new RemoteSupportError(e)));
                started = false;
            }
        }

        Manager.Log.i(TAG, "run(): end");
        // Wakes a stop() that is waiting on this monitor; with no waiter the call has no effect.
        synchronized(this) {
            this.notifyAll();
        }
        // STOPPED is sent after the waiter is released, so stop may return before listeners hear
        // it.
        fittingServerListener.didChangeState(new FittingStatus(
                FittingStatus.FittingEntity.SERVER_LOOP,
                GeneralStatus.GeneralState.STOPPED,
                null));
    }

    ///////////////////////////////////////
    /// FittingTransportListener         ///
    ///////////////////////////////////////
    @Override
    public void didChangeState(FittingStatus status) {

        fittingServerListener.didChangeState(status);
    }

    @Override
    public void SendDataToDevice(int deviceHandle, List<DeviceData> data) {

        Manager.Log.d(TAG, "SendDataToDevice() deviceHandle: " + deviceHandle
                                    + ", size: " + data.size());
        // Each DeviceData payload is passed to the listener on its own, in list order, and
        // expectedResponseLength is only logged. This runs on the loop thread, so a slow listener
        // delays the next request.
        for (DeviceData deviceData : data) {
            Manager.Log.d(TAG, "SendDataToDevice() deviceHandle: " + deviceHandle
                    + ", length: " + deviceData.getPayload().length
                    + ", ERL: " + deviceData.expectedResponseLength);
            fittingServerListener.didReceiveData(deviceHandle, deviceData.getPayload());
        }
    }

    @Override
    public List<Integer> GetConnectedDevices() {

        Manager.Log.i(TAG, "GetConnectedDevices()");
        // The listener's list is returned as it is and serialized as the reply.
        return fittingServerListener.deviceHandles();
    }


    @Override
    public void EnableExclusiveAccess(int deviceHandle) {

        Manager.Log.e(TAG, "EnableExclusiveAccess() is not yet handled.");
    }

    @Override
    public void DisableExclusiveAccess(int deviceHandle) {

        Manager.Log.e(TAG, "DisableExclusiveAccess() is not yet handled.");
    }

    @Override
    public void EnableSynchronization(List<Integer> deviceHandles) {

        Manager.Log.e(TAG, "EnableSynchronization() is not yet handled.");
    }

    @Override
    public void DisableSynchronization() {

        Manager.Log.e(TAG, "DisableSynchronization() is not yet handled.");
    }

    @Override
    public void CancelSynchronization(int deviceHandle) {

        Manager.Log.e(TAG, "CancelSynchronization() is not yet handled.");
    }

    @Override
    public List<String> GetSetSupportedServices(List<String> supportedServices) throws TException {

        Manager.Log.i(TAG, "GetSetSupportedServices() supportedServices: " + supportedServices);

        // A compareTo result of 0 is an exact, case-sensitive match. For example, ["FHI", "NO"]
        // yields the four services below, while ["NO"] or ["no", "FHI"] throws
        // SERVICE_NOT_SUPPORTED.
        boolean noFound  = false;
        boolean fhiFound = false;
        for (String service: supportedServices) {
            if (0 == service.compareTo("NO")) {
                noFound = true;
            }
            else
            if (0 == service.compareTo("FHI")) {
                fhiFound = true;
            }
        }

        // The peer must offer both the notification and the from-HI service
        if (!noFound || !fhiFound) {
            throw new MobileAppException(ErrorCode.SERVICE_NOT_SUPPORTED);
        }

        // A fresh list is built on each call, so the caller may keep or change it.
        List<String> mySupportedServices = new ArrayList<>();
        mySupportedServices.add("CA");
        mySupportedServices.add("CO");
        mySupportedServices.add("THI");
        mySupportedServices.add("RB");

        Manager.Log.i(TAG, "GetSetSupportedServices() mySupportedServices: " + mySupportedServices);
        return mySupportedServices;
    }

    ////////////////////////////////
    /// RebootService.Iface      ///
    ////////////////////////////////
    @Override
    public void Reboot(int deviceHandle) {

        Manager.Log.d(TAG, "Reboot() deviceHandle: " + deviceHandle);
        // Passed straight to the listener on the loop thread, and no reply data is produced.
        fittingServerListener.rebootHd(deviceHandle);
    }
}
