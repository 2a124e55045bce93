/*
 * Adapts a LiveSwitch data channel into a Thrift transport; the channel is looked up by name from
 * the fitting app. Incoming messages are appended to one direct byte buffer under the object's
 * monitor. read blocks on that monitor until bytes arrive or the channel reference is cleared, and
 * after the channel is cleared it throws END_OF_FILE. open, close and channel state changes all go
 * through update, which maps the channel state to a general state and reports it to the single
 * listener, tagged as the server or the client transport. addListener must be called before open,
 * close or any state change, because update calls the listener without a null check.
 */
package com.galvemex.remotesupport.manager.liveswitch.fitting;

import com.galvemex.remotesupport.common.dto.FittingStatus;
import com.galvemex.remotesupport.common.dto.GeneralStatus;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Manager;

import fm.liveswitch.DataBuffer;
import fm.liveswitch.DataChannel;
import fm.liveswitch.IAction1;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/*
 * A DataStream transport.
 */
public class LiveSwitchTransport extends TTransport {
    private static final String TAG = LiveSwitchTransport.class.getSimpleName();
    /**
     * Capacity of 81920 bytes, which is also the largest single received message that is kept; a
     * larger message is dropped whole.
     */
    private static final int BUFFER_SIZE = 80 * 1024;

    private final String channelName;
    private final FittingApp fittingApp;
    private final boolean isServer;
    /**
     * Kept in write mode between calls: position is the count of unread bytes and limit stays at
     * capacity.
     */
    private final ByteBuffer dataBuffer;
    private final IAction1<DataChannel> onStateChanged;

    private DataChannel dataChannel;
    private GeneralStatus.GeneralState fittingEntityState;
    private FittingTransportListener listener;

    /**
     * Constructor.
     *
     * @param channelName Name of the data channel to use
     * @param fittingApp Fitting app providing the data channel
     * @param isServer Whether the transport is used as a server or a client
     */
    public LiveSwitchTransport(String channelName, FittingApp fittingApp, boolean isServer) {
        this.channelName = channelName;
        this.fittingApp = fittingApp;
        this.isServer = isServer;

        dataBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
        fittingEntityState = GeneralStatus.GeneralState.STOPPED;
        // Takes the transport's monitor before updating, so state changes arriving from the
        // channel cannot interleave with open, close, read or data arrival.
        onStateChanged = new IAction1<DataChannel>() {
            @Override
            public void invoke(DataChannel dataChannel) {
                synchronized (LiveSwitchTransport.this) {
                    update(dataChannel, null);
                }
            }
        };
    }

    public void addListener(FittingTransportListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isOpen() {
        return fittingEntityState == GeneralStatus.GeneralState.STARTED;
    }

    @Override
    public void open() {
        synchronized (this) {
            dataChannel = fittingApp.getDataChannel(channelName);

            RemoteSupportError error;
            if (dataChannel != null) {
                dataChannel.setOnReceive(args -> {
                    DataBuffer dataBytes = args.getDataBytes();
                    int index = dataBytes.getIndex();
                    byte[] data = dataBytes.getData();

                    // The payload is the buffer's length in bytes from its index in the backing
                    // array, copied before it is queued.
                    onDataReceived(Arrays.copyOfRange(data, index, index + dataBytes.getLength()));
                });
                dataChannel.addOnStateChange(onStateChanged);
                error = null;
            } else {
                // With no channel, update receives this error and takes the stop path, so the
                // reported state is STOPPED.
                error = new RemoteSupportError(channelName + " open() dataChannel: null");
            }
            // Reports the state at once; for example, a channel that is already Connected yields
            // STARTED, so isOpen is true when open returns.
            update(dataChannel, error);
        }
    }

    @Override
    public void close() {
        synchronized (this) {
            // A null channel with no error makes update report STOPPED. stop receives null here,
            // so it clears the field and wakes blocked readers.
            update(null, null);
        }
    }

    /**
     * Unhooks the receive and state handlers from the given channel, then clears the field. It
     * wakes every thread waiting in read so that each sees the null channel and throws
     * END_OF_FILE.
     */
    private void stop(DataChannel dataChannel) {
        synchronized (this) {
            if (dataChannel != null) {
                dataChannel.setOnReceive(null);
                dataChannel.removeOnStateChange(onStateChanged);
            }
            this.dataChannel = null;
            notifyAll();
        }
    }

    private void update(DataChannel dataChannel, RemoteSupportError errorIn) {
        RemoteSupportError error;

        // A missing channel or any error stops the transport, and the error is passed on unchanged
        // to the listener.
        if (errorIn != null || dataChannel == null) {
            error = errorIn;
            fittingEntityState = GeneralStatus.GeneralState.STOPPED;
            stop(dataChannel);
        } else {
            error = null;
            switch (dataChannel.getState()) {
                // New and Closed report STOPPED but keep the channel and its handlers attached, so
                // a later state change can still move the transport to STARTING or STARTED.
                case New:
                case Closed:
                    fittingEntityState = GeneralStatus.GeneralState.STOPPED;
                    break;
                case Connecting:
                    fittingEntityState = GeneralStatus.GeneralState.STARTING;
                    break;
                case Connected:
                    fittingEntityState = GeneralStatus.GeneralState.STARTED;
                    break;
                // Any other channel state stops the transport and releases the channel.
                default:
                    fittingEntityState = GeneralStatus.GeneralState.STOPPED;
                    stop(dataChannel);
                    break;
            }
        }

        listener.didChangeState(
                new FittingStatus(
                        isServer ? FittingStatus.FittingEntity.SERVER_TRANSPORT : FittingStatus.FittingEntity.CLIENT_TRANSPORT,
                        fittingEntityState,
                        error));
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TTransportException {
        synchronized (this) {
            // Waits while no unread bytes are buffered and a channel is still set; notifyAll in
            // onDataReceived or stop wakes it. An interrupted wait is logged and the condition is
            // checked again.
            while (dataBuffer.position() == 0 && dataChannel != null) {
                try {
                    wait();
                } catch (Exception e) {
                    Manager.Log.w(TAG,  channelName +  " read() exception: " + e.getMessage());
                }
            }

            // Reached once stop has cleared the channel; this throws even if bytes are still
            // buffered.
            if (dataChannel == null) {
                throw new TTransportException(TTransportException.END_OF_FILE);
            }

            // Example: with 100 bytes buffered and len 40, flip sets limit 100 and position 0, get
            // copies 40, and compact moves the other 60 to the front, leaving position 60 for the
            // next read or append.
            int data = Math.min(len, dataBuffer.position());

            ((Buffer) dataBuffer).flip();
            dataBuffer.get(buf, off, data);
            dataBuffer.compact();

            return data;
        }
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TTransportException {
        DataChannel channel;
        synchronized (this) {
            // Only the reference is read under the lock, and the send below uses this snapshot, so
            // a concurrent close cannot null the channel partway through the call.
            channel = dataChannel;
        }
        if (channel == null) {
            throw new TTransportException(TTransportException.END_OF_FILE);
        }

        // Copies exactly len bytes starting at off, so the wrapped buffer holds only this slice.
        byte[] data = Arrays.copyOfRange(buf, off, len + off);
        channel.sendDataBytes(DataBuffer.wrap(data));
    }

    private void onDataReceived(byte[] data) {
        int len = data.length;

        // Empty messages and messages above 81920 bytes are logged and discarded.
        if (len == 0 ||  BUFFER_SIZE < len) {
            Manager.Log.e(TAG, channelName + " onDataReceived() BUFFER_SIZE: " + BUFFER_SIZE + ", length: " + len);
            return;
        }

        synchronized (this) {
            int p = dataBuffer.position();

            // In write mode the limit equals capacity, so this checks free space. With p = 80000
            // and len = 2000, 82000 > 81920 and the message is dropped whole rather than split.
            if (dataBuffer.limit() < p + len) {
                Manager.Log.e(TAG, channelName + " onDataReceived() BUFFER_SIZE: " + BUFFER_SIZE + ", length: " + len + ", p: " + p);
                return;
            }

            dataBuffer.put(data);
            // Wakes readers blocked in read.
            notifyAll();
        }
    }
}
