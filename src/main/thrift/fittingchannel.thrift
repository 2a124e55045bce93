// Java generated from the project root with thrift-compiler 0.17.0: thrift --gen java:generated_annotations=suppress -out src/main/java src/main/thrift/fittingchannel.thrift && sed -i -E 's/iprot\.readListBegin\((org\.apache\.thrift\.protocol\.TType\.[A-Z0-9]+)\)/new org.apache.thrift.protocol.TList(\1, iprot.readI32())/' src/main/java/com/galvemex/mobileapps/fittingchannel/*.java (the sed fits the code to libthrift 0.13.0)

// The fitting channel between the phone and the HCP's fitting app. Each side multiplexes its
// services over one framed binary protocol on a data channel, under the names noted below.
namespace java com.galvemex.mobileapps.fittingchannel

enum ErrorCode {
  SERVICE_NOT_SUPPORTED = 1
}

exception MobileAppException {
  1: ErrorCode errorCode
}

struct DeviceData {
  1: binary payload,
  2: i32 expectedResponseLength
}

// Served by the phone under "BS".
service BinauralSynchronizationService {
  void EnableSynchronization(1: list<i32> deviceHandles),
  void DisableSynchronization(),
  void CancelSynchronization(1: i32 deviceHandle)
}

// Served by the phone under "CA": both sides name the services they support.
service CapabilityService {
  list<string> GetSetSupportedServices(1: list<string> supportedServices) throws (1: MobileAppException e)
}

// Served by the phone under "CO".
service ControlService {
  list<i32> GetConnectedDevices()
}

// Served by the phone under "EX".
service ExclusiveAccessService {
  void EnableExclusiveAccess(1: i32 deviceHandle),
  void DisableExclusiveAccess(1: i32 deviceHandle)
}

// Served by the phone under "THI": data for a hearing device.
service ToHiService {
  void SendDataToDevice(1: i32 deviceHandle, 2: list<DeviceData> data)
}

// Served by the phone under "RB".
service RebootService {
  void Reboot(1: i32 deviceHandle)
}

// Served by the fitting app under "FHI": data from a hearing device.
service FromHiService {
  oneway void SendDataToFittingApp(1: i32 deviceHandle, 2: list<binary> data)
}

// Served by the fitting app under "NO".
service NotificationFromHiService {
  oneway void NotifyDeviceDisconnected(1: i32 deviceHandle)
}
