/*
 * Runs the checks that must pass before a remote fitting session starts, then opens the remote
 * support screen. The start command stores the dialog callbacks and calls internalStart, which
 * checks internet first. It then reads Wi-Fi and both devices' battery state on the shared async
 * handler, and if any of those fail it shows the requirements dialog. Otherwise it checks on the
 * UI thread for permanently denied permissions, which either shows the permission dialog or
 * requests general permissions and navigates. isCheckProcessActive blocks back navigation while a
 * check runs. The start command's canExecute is cleared during a check and also follows the result
 * of readRID.
 */
package com.zenvitra.palma.viewmodels.remote_fitting

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.zenvitra.palma.PalmaApplication
import com.zenvitra.palma.R
import com.zenvitra.palma.activities.remote_fitting.subview.ShowDialogReferences
import com.zenvitra.palma.common.Command
import com.zenvitra.palma.common.CommandWithParameter
import com.zenvitra.palma.common.PermissionChecker
import com.zenvitra.palma.common.extensions.asyncCond
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.MonitoringServiceState
import com.zenvitra.palma.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class RemoteFittingCheckScreenViewModel : BaseViewModel() {

    /**
     * Set only through startCheckProcessCommand. internalStart and checkPermissions dereference
     * it, so calling checkPermissions before any start command throws an uninitialized lateinit
     * error.
     */
    private lateinit var showDialogReferences: ShowDialogReferences

    var isInReadMode by mutableStateOf(ServiceRepository.shared.ridService.isInReadMode.value)
        private set

    var isWifiNotConnected by mutableStateOf(true)
        private set

    var isLeftBatteryLow by mutableStateOf(false)
        private set

    var isRightBatteryLow by mutableStateOf(false)
        private set

    var isMicPermissionMissing by mutableStateOf(false)
        private set

    var isCameraPermissionMissing by mutableStateOf(false)
        private set

    var isReadPhoneStateMissing by mutableStateOf(false)
        private set

    /**
     * Has a public setter, unlike the other flags. readRID writes it and copies it into the start
     * command's canExecute.
     */
    var areRIDPresents by mutableStateOf(false)

    var monitoringServiceState: MonitoringServiceState by mutableStateOf(ServiceRepository.shared.monitoringService.serviceState.value)
        private set

    /**
     * Every path out of a check resets this to false, so back navigation is never left blocked
     * after the check ends.
     */
    private var isCheckProcessActive = false

    val startCheckProcessCommand = CommandWithParameter<ShowDialogReferences>(true, {
        showDialogReferences = it
        internalStart()
    })

    val checkAndGoBackCommand = Command(true, {
        if (!isCheckProcessActive) {
            navigateBack()
        }
    })

    private fun navigateToLobby() = runInUIThread {
        navHelper.navigateAndClearCurrentScreen("RemoteSupport_Screen")
    }

    init {
        subscribe()
    }

    override fun subscribe() {
        subscribeToCollect(
            ServiceRepository.shared.ridService.isInReadMode,
        ) { isInReadMode = it }

        // The monitoring state is collected with collectOnFirstRun set, while the read mode flow
        // uses the default for that option.
        subscribeToCollect(
            ServiceRepository.shared.monitoringService.serviceState,
            collectOnFirstRun = true,
        ) { monitoringServiceState = it }
    }

    private fun internalStart() {
        isCheckProcessActive = true
        // The command is disabled before any check so a second tap cannot start an overlapping
        // check. Both the no-internet return and the async block enable it again.
        startCheckProcessCommand.canExecute = false;

        if (!ServiceRepository.shared.systemStatusService.isInternetConnected) {
            NativeControlsHelper.shared.nativeAlertDialog(
                getResourceString(R.string.no_internet_connection_title),
                getResourceString(R.string.no_internet_connection_description),
                R.style.AlertDialogTheme,
                getResourceString(R.string.txt_ok)
            ) {
                // The flag is reset only when the user dismisses the alert, so back navigation
                // stays blocked while the alert is showing.
                isCheckProcessActive = false
            }
            startCheckProcessCommand.canExecute = true;
            return
        }

        ServiceRepository.shared.asyncHandler.asyncCond {
            // The Wi-Fi state and battery flags are computed inside asyncCond on the shared async
            // handler, not on the calling thread.
            isWifiNotConnected = !ServiceRepository.shared.systemStatusService.isWiFiConnected
            checkBatteryStatus()
            startCheckProcessCommand.canExecute = true;

            // For example, if Wi-Fi is connected but the left battery is low, the requirements
            // dialog opens and the permission check is skipped.
            if (isWifiNotConnected || isLeftBatteryLow || isRightBatteryLow) {
                showDialogReferences.showReqDialog.invoke(true)
                isCheckProcessActive = false
            }
            else{
                // The permission check runs on the UI thread because it reads the current activity
                // and may show dialogs.
                runInUIThread {
                    checkPermissions() }
            }
        }
    }

    fun checkPermissions() {
        val permissionChecker = PermissionChecker();
        // This needs a live activity, because the !! throws if the activity reference has been
        // cleared.
        permissionChecker.checkDeniedPermissions(NativeControlsHelper.shared.activity.get()!!)

        isMicPermissionMissing = permissionChecker.isMicrophoneAccessPermanentlyDisabled;
        isCameraPermissionMissing = permissionChecker.isCameraAccessPermanentlyDisabled
        isReadPhoneStateMissing = permissionChecker.isReadPhoneStateAccessPermanentlyDisabled

        //If permission is missing , show DialogBox and user can open permission settings  to grant permission
        if (permissionChecker.isCameraAccessPermanentlyDisabled
            || permissionChecker.isMicrophoneAccessPermanentlyDisabled
            || permissionChecker.isReadPhoneStateAccessPermanentlyDisabled) {

            isCheckProcessActive = false
            showDialogReferences.showPermMissingDialog.invoke(true)
        } else {
            // If all permission is granted , check general permission and navigate to the lobby
            permissionChecker.checkGeneralPermissions(
                R.string.permissions_rationale,
                R.style.PermissionDialog,
                NativeControlsHelper.shared.activity.get()!!
            );
            // The flag is cleared before navigating away, whether or not the general permission
            // request was granted.
            isCheckProcessActive = false
            navigateToLobby()
        }
    }

    /**
     * If a side has no device in the active group, its flag keeps its previous value because the
     * let block is skipped.
     */
    private fun checkBatteryStatus() {
        ServiceRepository.shared.deviceGroupService.activeGroup.value?.leftDevice?.let { leftDevice ->
            isLeftBatteryLow = leftDevice.isLowBattery()
        }
        ServiceRepository.shared.deviceGroupService.activeGroup.value?.rightDevice?.let { rightDevice ->
            isRightBatteryLow = rightDevice.isLowBattery()
        }
    }

    fun openPermissionSettings(){
        viewModelScope.launch {
        // This opens the system app-details settings page for the fixed package name, so the user
        // can grant the permanently denied permissions.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:com.zenvitra.palma")
        )
        NativeControlsHelper.shared.runIntent(intent)
    }
    }

    /**
     * This suspends while the RIDs are read. If the result is false, the start command stays
     * disabled until a later read returns true.
     */
    suspend fun readRID() {
        areRIDPresents = ServiceRepository.shared.ridService.readCurrentRids()
        startCheckProcessCommand.canExecute = areRIDPresents;
    }

    fun openIfu(){
        // The link comes from a string resource. The !! throws if the application context has not
        // been set.
        ServiceRepository.shared.openLinkService.openExternalLink(PalmaApplication.appContext!!.getString(R.string.ifu_link))
    }

}
