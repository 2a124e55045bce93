/*
 * Keeps the Compose state for the devices screen in step with the monitoring service and the
 * active device group, and works out which per-side device change buttons to show. Construction
 * first copies the current flow values and then subscribes, so later emissions update the state
 * and recompute the button flags. Starting monitoring first checks Bluetooth permissions; it may
 * ask the user, offer the app settings screen, and then retry. A shared Timer hides the connected
 * snack bar three seconds after all devices connect, and clearing the view model cancels that
 * timer and stops monitoring.
 */
package com.zenvitra.palma.viewmodels.devices

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.zenvitra.palma.PalmaApplication
import com.zenvitra.palma.R
import com.zenvitra.palma.common.PermissionChecker
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.models.Group
import com.zenvitra.palma.models.InfoTipScreenType
import com.zenvitra.palma.models.enums.QuickTourType
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.MonitoringServiceState
import com.zenvitra.palma.viewmodels.BaseViewModel
import com.galvemex.mobilesdk.common.Side
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class DevicesScreenViewModel : BaseViewModel() {

    var serviceState: MonitoringServiceState by mutableStateOf(MonitoringServiceState.STOPPED)
        private set
    var activeGroup: Group? by mutableStateOf(null)
        private set
    var rightDeviceChangeButtonVisible: Boolean by mutableStateOf(false)
        private set
    var leftDeviceChangeButtonVisible: Boolean by mutableStateOf(false)
        private set
    var connectedSnackBarVisible: Boolean by mutableStateOf(false)
        private set
    var errorSnackBarVisible: Boolean by mutableStateOf(false)
        private set
    /**
     * Unlike the other flags, this one has a public setter, so the screen can open and close the
     * help dialog itself.
     */
    var showConnectionErrorHelpDialog: Boolean by mutableStateOf(false)

    /**
     * Holds the latest scheduled hide task so that a repeated all-connected event can cancel it
     * and restart the three-second countdown.
     */
    private var _removeConnectedSnackBarTimer: TimerTask? = null
    /**
     * A non-daemon timer thread, cancelled in onCleared so no hide task outlives the view model.
     */
    private val _hideConnectedSnackBarTimer = Timer("hideConnectedSnackBar", false)

    /**
     * The Bluetooth runtime permissions only exist from API 31. Below that the array is empty, so
     * the prompt in startMonitoring depends only on the permanently-disabled flag.
     */
    private val permissions = if (Build.VERSION.SDK_INT >= 31)
        arrayOf(
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN
        )
    else
        arrayOf<String>()

    /**
     * loadInitialData runs before subscribe so the state is filled before any emission arrives.
     */
    init {
        loadInitialData()
        subscribe()
    }

    override fun subscribe() {
        subscribeToCollect(flow = ServiceRepository.shared.monitoringService.serviceState) {
            serviceState = it
            updateValues()
        }

        subscribeToCollect(flow = ServiceRepository.shared.deviceGroupService.activeGroup) {
            // Reads the flow's current value rather than the emitted item.
            activeGroup = ServiceRepository.shared.deviceGroupService.activeGroup.value
            updateValues()
        }

        subscribeToCollect(ServiceRepository.shared.deviceGroupService.onDevicesListChanged) {
            updateValues()
        }

        subscribeToCollect(ServiceRepository.shared.systemStatusService.onWindowSizeChanged) {
            ServiceRepository.shared.infoTipsService.stopInfoTips()
        }
        subscribeToCollect(ServiceRepository.shared.monitoringService.connectionTakesTime) {
            runInUIThread {
                errorSnackBarVisible = it
            }
        }
        subscribeToCollect(ServiceRepository.shared.monitoringService.onAllDevicesConnected) {
            runInUIThread {
                errorSnackBarVisible = false
                connectedSnackBarVisible = true
                // Cancelling the pending hide keeps the bar up for 3000 ms after the last event in
                // a burst. The hide task runs on the timer thread, not through runInUIThread.
                _removeConnectedSnackBarTimer?.cancel()
                _removeConnectedSnackBarTimer = _hideConnectedSnackBarTimer.schedule(3000) {
                    connectedSnackBarVisible = false
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        _hideConnectedSnackBarTimer.cancel()
        // By this point viewModelScope is already cancelled, so stopMonitoring is launched in a
        // fresh main-thread scope.
        CoroutineScope(Dispatchers.Main.immediate).launch { stopMonitoring() }
    }

    public suspend fun startMonitoring() {
        // Does nothing unless monitoring is STOPPED; in any other state the snack bars stay as
        // they are.
        if (serviceState != MonitoringServiceState.STOPPED)
            return
        connectedSnackBarVisible = false
        errorSnackBarVisible = false

        val checker = PermissionChecker()
        checker.checkDeniedPermissions(NativeControlsHelper.shared.activity.get()!!)

        // && binds tighter than ||, so the prompt appears when the needed permissions are missing
        // or when Bluetooth access is permanently disabled. For example, on API 30 the array is
        // empty and the flag is false, so the code goes straight to startMonitoring.
        if (permissions.isNotEmpty() && !NativeControlsHelper.shared.hasPermissions(permissions) || checker.isBTAccessPermanentlyDisabled) {
            NativeControlsHelper.shared.askForPermission(
                permissions
            ) { res ->

                if (res) {
                    // The permission result arrives in a plain callback, so starting the service
                    // needs a new coroutine.
                    viewModelScope.launch {
                        ServiceRepository.shared.monitoringService.startMonitoring()
                    }
                } else {
                    viewModelScope.launch {
                        // When permission is refused, a dialog offers the settings screen. Its
                        // close action does nothing, so monitoring stays stopped.
                        NativeControlsHelper.shared.nativeAskDialog(
                            null,
                            PalmaApplication.appContext!!.getString(R.string.findnearbydevice_permission_missing),
                            PalmaApplication.appContext!!.getString(R.string.txt_settings),
                            PalmaApplication.appContext!!.getString(R.string.txt_close),
                            R.style.AlertDialogTheme,
                            { /* DO NOTHING */ }) {
                            viewModelScope.launch {
                                NativeControlsHelper.shared.runIntent(
                                    Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:${NativeControlsHelper.shared.context.get()!!.packageName}")
                                    )
                                ) {
                                    // Once the settings screen returns, monitoring starts without
                                    // checking permissions again.
                                    viewModelScope.launch {
                                        ServiceRepository.shared.monitoringService.startMonitoring()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            ServiceRepository.shared.monitoringService.startMonitoring()
        }
    }

    private suspend fun stopMonitoring() {
        connectedSnackBarVisible = false
        errorSnackBarVisible = false
        ServiceRepository.shared.monitoringService.stopMonitoring()
    }

    public fun changeGroupLabel(value: String) {
        // Throws if no group is active.
        ServiceRepository.shared.deviceGroupService.changeGroupLabel(value, activeGroup!!)
    }

    public fun canChangeGroupName(newName: String): String? {
        ServiceRepository.shared.deviceGroupService.groups.forEach {
            // Compares names without regard to case and skips the active group itself. For
            // example, "Home" against another group named "HOME" returns the in-use message; null
            // means the name is free.
            if (it != activeGroup && it.customName.uppercase() == newName.uppercase())
                return PalmaApplication.appContext?.getString(R.string.group_name_in_use)
        }
        return null
    }

    private fun loadInitialData() {
        activeGroup = ServiceRepository.shared.deviceGroupService.activeGroup.value
        serviceState = ServiceRepository.shared.monitoringService.serviceState.value
        updateValues()
    }

    private fun updateValues() {
        // This local shadows the property and reads the flow directly, so it sees the newest group
        // even before the property is assigned.
        val activeGroup = ServiceRepository.shared.deviceGroupService.activeGroup.value

        // A change button shows only when that side has more than one device. With no active group
        // the count is 0, so both buttons are hidden.
        leftDeviceChangeButtonVisible =
            (activeGroup?.devices?.count { it.side == Side.LEFT } ?: 0) > 1
        rightDeviceChangeButtonVisible =
            (activeGroup?.devices?.count { it.side == Side.RIGHT } ?: 0) > 1
    }

    public fun startTour() {
        if (ServiceRepository.shared.applicationSettingsService.doShowQuickTour) {
            // The flag is cleared before the tour starts, so the quick tour appears only on the
            // first visit.
            ServiceRepository.shared.applicationSettingsService.doShowQuickTour = false
            startQuickTour(QuickTourType.MAIN_SCREEN)
        } else {
            // After the tour, and on later visits, the main screen's info tips point at its controls.
            startInfoTips(InfoTipScreenType.MAIN_SCREEN)
        }
    }
}
