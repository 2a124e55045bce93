/*
 * Receives scan state changes with an error value. Each device found arrives as flat fields rather
 * than a Device object, using Device's enums for position, fitting type, distributor and hearing
 * system type.
 */
package com.galvemex.remotesupport.manager.scan;

import com.galvemex.remotesupport.common.dto.GeneralStatus;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.model.device.Device;

public interface ScanManagerListener {
    void didChangeState(GeneralStatus.GeneralState state, RemoteSupportError error);

    void didAddDevice(String serialNumber, int binauralGroupId, String bluetoothName, String type, String version,
            Device.Position position, Device.FittingType fittingType, int mainBrand, int privateLabel,
            Device.Distributor distributor, Device.HearingSystemType hearingSystemType);
}
