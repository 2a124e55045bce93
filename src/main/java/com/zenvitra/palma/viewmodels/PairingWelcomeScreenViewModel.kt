/*
 * Backs the welcome screen shown before any device is paired. Construction runs the general
 * permission check against the current activity. One path starts real pairing, which returns to
 * home when done. The other switches the repository to simulation, pairs a fixed set of simulated
 * devices, and then opens home. It can also open the external guide link.
 */
package com.zenvitra.palma.viewmodels

import com.zenvitra.palma.PalmaApplication
import com.zenvitra.palma.R
import com.zenvitra.palma.common.Command
import com.zenvitra.palma.common.PermissionChecker
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.models.DiscoveredGroup
import com.zenvitra.palma.models.InternalDiscoveredDeviceState
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.PairingDoneReturnToScreen
import com.zenvitra.palma.services.interfaces.helpers.SimulatedPairingServiceHelper
import com.galvemex.mobilesdk.common.SMException

class PairingWelcomeScreenViewModel(
) : BaseViewModel() {

    init {
        val permissionChecker = PermissionChecker()
        // This runs on construction and needs the activity reference to be set, or the !! throws.
        permissionChecker.checkGeneralPermissions(R.string.permissions_rationale, R.style.PermissionDialog, NativeControlsHelper.shared.activity.get()!!)
    }

    val navigateToPairingStartCommand = Command(true) {
        // The return target is set before navigating, so it is already in place when the pairing
        // flow finishes.
        ServiceRepository.shared.pairingService.pairingDoneReturnTo = PairingDoneReturnToScreen.HOME
        navHelper.navigateTo("Pairing_Start")
    }

    @Throws(SMException::class)
    fun startDemoMode() {
        // This must come before startDemoMode4, which casts pairingService to
        // SimulatedPairingServiceHelper and throws if the repository holds another kind of
        // service.
        ServiceRepository.shared.setSimulationMode(true)
        startDemoMode4()
        // Navigation comes last, after the simulated devices are paired.
        navHelper.navigateAndClear("Home_Scene")
    }

    @Throws(SMException::class)
    private fun startDemoMode3() {
        // Builds four demo groups. The first is paired through pairSimDevices. The others are
        // built by marking devices PAIRED and passing each group to createNewGroup.
        val sim = ServiceRepository.shared.pairingService as SimulatedPairingServiceHelper

        val grp1 = listOf(
            PalmaApplication.appContext!!.getResources().getString(R.string.grp1dev1),
            PalmaApplication.appContext!!.getResources().getString(R.string.grp1dev2),
            PalmaApplication.appContext!!.getResources().getString(R.string.grp1dev3))
        // Keeps devices whose serial number exactly equals one of the three resource strings.
        val grp1Devs = sim.devices.filter {
            grp1.contains(it.serialNumber)
        }
        sim.pairSimDevices(grp1Devs)

        val grp2 = listOf(
            PalmaApplication.appContext!!.getResources().getString(R.string.grp2dev1),
            PalmaApplication.appContext!!.getResources().getString(R.string.grp2dev2))
        val grp2Devs = sim.devices.filter {
            grp2.contains(it.serialNumber)
        }
        // The group id comes from the first match, so at least one device must match or indexing
        // [0] throws.
        val secondGroup = DiscoveredGroup(grp2Devs[0].binauralGroupId)
        for (dev in grp2Devs) {
            dev.deviceState = InternalDiscoveredDeviceState.PAIRED
            secondGroup.addNewDevice(dev)
        }
        ServiceRepository.shared.deviceGroupService.createNewGroup(secondGroup, this.getResourceString(R.string.my_devices))



        // Unlike the exact matches above, this is a substring match on the serial number, and the
        // group gets id 0.
        val singleDevGrp = sim.devices.filter {
            it.serialNumber.contains("SN99009900")
        }
        val thirdGroup = DiscoveredGroup(0)
        for (dev in singleDevGrp) {
            dev.deviceState = InternalDiscoveredDeviceState.PAIRED
            thirdGroup.addNewDevice(dev)
        }
        val thirdGrp = ServiceRepository.shared.deviceGroupService.createNewGroup(thirdGroup, this.getResourceString(R.string.my_devices))
        // The name is set on the group returned by createNewGroup, not on the DiscoveredGroup
        // passed in.
        thirdGrp.customName = "Single Dev"

        val grp4 = listOf(
            PalmaApplication.appContext!!.getResources().getString(R.string.grp3dev1))
        val grp4Dev = sim.devices.filter {
            grp4.contains(it.serialNumber)
        }
        // Like the second group, this needs at least one match.
        val fourthGroup = DiscoveredGroup(grp4Dev[0].binauralGroupId)
        for (dev in grp4Dev) {
            dev.deviceState = InternalDiscoveredDeviceState.PAIRED
            fourthGroup.addNewDevice(dev)
        }
        ServiceRepository.shared.deviceGroupService.createNewGroup(fourthGroup, this.getResourceString(R.string.my_devices))
    }

    @Throws(SMException::class)
    private fun startDemoMode4() {
        // Pairs only the three first-group devices; no other groups are created.
        val sim = ServiceRepository.shared.pairingService as SimulatedPairingServiceHelper

        val grp1 = listOf(
            PalmaApplication.appContext!!.getResources().getString(R.string.grp1dev1),
            PalmaApplication.appContext!!.getResources().getString(R.string.grp1dev2),
            PalmaApplication.appContext!!.getResources().getString(R.string.grp1dev3))
        val grp1Devs = sim.devices.filter {
            grp1.contains(it.serialNumber)
        }
        sim.pairSimDevices(grp1Devs)
    }

    fun openExternalGuide() {
        ServiceRepository.shared.openLinkService.openExternalLink(PalmaApplication.appContext!!.getString(R.string.ifu_link))
    }
}
