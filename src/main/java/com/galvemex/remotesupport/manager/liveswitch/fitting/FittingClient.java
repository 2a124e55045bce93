/*
 * Sends outgoing Thrift calls to the remote peer over a LiveSwitchTransport, for the from-HI data
 * service and the device-disconnect notification service. The constructor stacks a framed
 * transport, a binary protocol and two multiplexed protocols on the transport, and builds one
 * generated client for each service. start and stop only open and close the transport. The two
 * service methods write their call and log any failure instead of throwing. The transport reports
 * its state back through didChangeState, which passes it straight on to the FittingClientListener.
 */
package com.galvemex.remotesupport.manager.liveswitch.fitting;

import com.galvemex.mobileapps.fittingchannel.FromHiService;
import com.galvemex.mobileapps.fittingchannel.NotificationFromHiService;
import com.galvemex.remotesupport.common.dto.FittingStatus;
import com.galvemex.remotesupport.common.utils.Manager;
import com.galvemex.remotesupport.manager.fitting.FittingClientListener;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TMultiplexedProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TTransportException;

class FittingClient implements FittingTransportListener, FromHiService.Iface, NotificationFromHiService.Iface {

    private final String TAG = "manager.liveswitch.FittingClient";

    private final FittingClientListener     fittingClientListener;
    private final LiveSwitchTransport       transport;
    private final FromHiService.Client      fromHiClient;
    private final NotificationFromHiService.Client notificationFromHiClient;

    public FittingClient(FittingClientListener fittingClientListener, LiveSwitchTransport transport) {

        this.fittingClientListener = fittingClientListener;
        this.transport             = transport;
        // Registers so that state changes raised by the transport are relayed through
        // didChangeState to fittingClientListener.
        transport.addListener(this);

        TFramedTransport    tFramedTransport    = new TFramedTransport(transport);
        TBinaryProtocol     tBinaryProtocol     = new TBinaryProtocol(tFramedTransport);
        // Both multiplexed protocols share one binary protocol and one framed transport, so their
        // calls go out on the same channel. They are told apart only by the "FHI" and "NO" service
        // names, which are the names FittingServer's GetSetSupportedServices checks for.
        TMultiplexedProtocol tMultiplexedProtocolFHI =
                new TMultiplexedProtocol(tBinaryProtocol, "FHI");
        fromHiClient                            = new FromHiService.Client.Factory().getClient(tMultiplexedProtocolFHI);
        TMultiplexedProtocol tMultiplexedProtocolNO =
                new TMultiplexedProtocol(tBinaryProtocol, "NO");
        notificationFromHiClient                = new NotificationFromHiService.Client.Factory().getClient(tMultiplexedProtocolNO);
    }

    /**
     * Opens the transport only; options, authenticationToken and roomId are accepted for the
     * interface but not used.
     */
    public void start(Map<String, Object> options,

               String authenticationToken,
               String roomId)  {

        Manager.Log.i(TAG, "start()");
        transport.open();
    }

    public void stop() {

        Manager.Log.i(TAG, "stop()");
        transport.close();
    }


    //////////////////////////
    /// FromHiService.Iface             ///
    //////////////////////////
    @Override
    public void SendDataToFittingApp(int deviceHandle, List<ByteBuffer> data) {

        try {

            // Calls only the generated send half, so the message is written but no reply is read,
            // and the method returns once the frame is out. data.size() in the log counts buffers,
            // not bytes, so calls from FittingManagerDS always log 1.
            fromHiClient.send_SendDataToFittingApp(deviceHandle, data);
            Manager.Log.d(TAG, "SendDataToFittingApp() deviceHandle: " + deviceHandle
            + ", size: " + data.size());
        }
        catch (TTransportException tTransportException) {

            // An END_OF_FILE transport error is logged at info level with just its message, and
            // other transport errors are logged at error level with the stack. In either case the
            // call is dropped and nothing is retried.
            if (tTransportException.getType() == TTransportException.END_OF_FILE) {

                Manager.Log.i(TAG, "SendDataToFittingApp() deviceHandle: " + deviceHandle
                        + ", exception: " + tTransportException.getMessage());
            }
            else {

                Manager.Log.e(TAG, "SendDataToFittingApp() deviceHandle: " + deviceHandle,
                        tTransportException);
            }
        }
        catch (Exception exception) {

            Manager.Log.e(TAG, "SendDataToFittingApp() deviceHandle: " + deviceHandle, exception);
        }
    }

    //////////////////////////////////////
    /// NotificationFromHiService.Iface      ///
    //////////////////////////////////////
    @Override
    public void NotifyDeviceDisconnected(int deviceHandle) {

        try {

            // This is the same send-only write as SendDataToFittingApp, on the "NO" service.
            // Failures are logged with the same split and never reach the caller.
            notificationFromHiClient.send_NotifyDeviceDisconnected(deviceHandle);
            Manager.Log.i(TAG, "NotifyDeviceDisconnected() deviceHandle: " + deviceHandle);
        }
        catch (TTransportException tTransportException) {

            if (tTransportException.getType() == TTransportException.END_OF_FILE) {

                Manager.Log.i(TAG, "NotifyDeviceDisconnected() deviceHandle: " + deviceHandle
                        + ", exception: " + tTransportException.getMessage());
            }
            else {

                Manager.Log.e(TAG, "NotifyDeviceDisconnected() deviceHandle: " + deviceHandle,
                        tTransportException);
            }
        }
        catch (Exception exception) {

            Manager.Log.e(TAG, "NotifyDeviceDisconnected() deviceHandle: " + deviceHandle, exception);
        }
    }

    ///////////////////////////////////////
    /// FittingTransportListener         ///
    ///////////////////////////////////////
    @Override
    public void didChangeState(FittingStatus status) {

        fittingClientListener.didChangeState(status);
    }
}
