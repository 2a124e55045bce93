/*
 * Declares what the fitting transports need from the host app: offer and answer data streams, data
 * channels looked up by label, sending connection info, and enabling or resetting the stream.
 */
package com.galvemex.remotesupport.manager.liveswitch.fitting;

import fm.liveswitch.DataChannel;
import fm.liveswitch.DataStream;

/**
 *  The interface to fittingApp used by the <code>FittingManagerDS</code>
 *
 */
public interface FittingApp {

    DataStream   getOfferDataStream();

    DataStream   getAnswerDataStream();

    DataChannel  getDataChannel(String labelName);

    void sendConnectionInfo(String connectionInfo);

    void resetDataStream();

    void setDataStreamEnabled(boolean enabled);
}
