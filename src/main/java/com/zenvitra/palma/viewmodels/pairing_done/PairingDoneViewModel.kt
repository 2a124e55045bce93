/*
 * Finishes a pairing flow as soon as the view model is built. It takes the discovered group held
 * by the pairing service and either creates a new stored group from it or adds its paired devices
 * to an existing group. In both cases the devices end up split into left and right lists for the
 * UI. navigateToHome then routes to the screen recorded in the pairing service. If no group is
 * pending, newGroup stays uninitialized and both lists stay empty.
 */
package com.zenvitra.palma.viewmodels.pairing_done

import com.zenvitra.palma.R
import com.zenvitra.palma.models.DiscoveredGroup
import com.zenvitra.palma.models.Group
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.models.InternalDiscoveredDeviceState
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.PairingDoneReturnToScreen
import com.zenvitra.palma.viewmodels.BaseViewModel
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.Side
import java.security.InvalidParameterException

class PairingDoneViewModel @Throws(SMException::class) constructor() : BaseViewModel() {
    /**
     * Assigned only when a pending group is handled; reading it before then throws, since it is
     * lateinit.
     */
    lateinit var newGroup: Group
    private val _leftDevices = mutableListOf<InternalDevice>()
    private var _rightDevices = mutableListOf<InternalDevice>()

    init {
        initPairedGroup()
    }

    val leftDevices: List<InternalDevice>
        get() = _leftDevices

    val rightDevices: List<InternalDevice>
        get() = _rightDevices


    //Pairing group initialization
    @Throws(SMException::class)
    private fun initPairedGroup() {
        if (ServiceRepository.shared.pairingService.groupToPair == null) {
            return
        }

        val groupToPair: DiscoveredGroup = ServiceRepository.shared.pairingService.groupToPair!!

        if (ServiceRepository.shared.deviceGroupService.isNewGroup(groupToPair)) {
            newGroup = ServiceRepository.shared.deviceGroupService
                .createNewGroup(groupToPair, getResourceString(R.string.my_devices))

            // In this branch, any side other than LEFT is put in the right list.
            for (d in newGroup.devices) {
                if (d.side == Side.LEFT) {
                    _leftDevices.add(d)
                } else {
                    _rightDevices.add(d)
                }
            }

            // Only listeners are notified here; saveGroups is called in the other branch.
            ServiceRepository.shared.deviceGroupService.notifyDeviceListChanged()
        } else {
            // The existing group is found by the first discovered device's binaural group id and
            // side, so the list must not be empty.
            val foundGroup = ServiceRepository.shared.deviceGroupService
                .getGroupByNetworkId(
                    groupToPair.devices[0].binauralGroupId,
                    groupToPair.devices[0].side
                )

            if (foundGroup != null) {
                newGroup = foundGroup
                // Add the newly paired devices into the device group
                groupToPair.devices
                    .filter { it.deviceState == InternalDiscoveredDeviceState.PAIRED }
                    .forEach { discoveredDevice ->
                        val newDevice = ServiceRepository.shared.deviceGroupService.addDevice(discoveredDevice)
                        // Here the default is reversed: any side other than RIGHT goes to the left
                        // list.
                        if (newDevice.side == Side.RIGHT) {
                            _rightDevices.add(newDevice)
                        } else {
                            _leftDevices.add(newDevice)
                        }
                    }
                // Persists once, after all paired devices have been added.
                ServiceRepository.shared.deviceGroupService.saveGroups()

            } else {
                // Should not reach
                throw InvalidParameterException("Unable to find group for device : ${groupToPair.devices[0].serialNumber}")
            }
        }
    }

    //Navigate back depending from where the pairing flow was called
    fun navigateToHome() {
        val screen = ServiceRepository.shared.pairingService.pairingDoneReturnTo

        // A return target not listed below, including null, leads to no navigation.
        when (screen) {
            PairingDoneReturnToScreen.HOME -> navHelper.navigateAndClear("Home_Scene")
            PairingDoneReturnToScreen.SETTINGS -> navHelper.goBackTo(
                "Pairing_Start/{fromSettings}",
                true
            )
            PairingDoneReturnToScreen.ALL_DEVICES -> navHelper.goBackTo(
                "Pairing_Start",
                true
            )
            else -> {}
        }
    }
}
