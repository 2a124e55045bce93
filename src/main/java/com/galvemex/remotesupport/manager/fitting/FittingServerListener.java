package com.galvemex.remotesupport.manager.fitting;

import com.galvemex.remotesupport.common.dto.FittingStatus;

import java.util.List;

public interface FittingServerListener {
    void didChangeState(FittingStatus fittingStatus);

    void didReceiveData(int deviceHandle, byte[] payload);

    void rebootHd(int deviceHandle);

    /**
     * Called on the fitting server's thread; returns the handles of the connected devices.
     */
    List<Integer> deviceHandles();
}
