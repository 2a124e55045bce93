/*
 * Runs the checks needed before device discovery: Bluetooth must be on, then location must be on
 * below Android 12, then runtime permissions are checked before navigating to the discovery
 * screen. navigateToDiscoveryCommand starts the chain by caching the caller's setter, stopping
 * monitoring and calling checkState. checkState disables the command until the chain ends. Each
 * dialog answer either moves on to the next check or re-enables the command. When a permission is
 * permanently denied, the two observable flags are set and the cached setter is invoked with true
 * instead of navigating.
 */
package com.zenvitra.palma.viewmodels.pairing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.zenvitra.palma.PalmaApplication
import com.zenvitra.palma.R
import com.zenvitra.palma.common.CommandWithParameter
import com.zenvitra.palma.common.PermissionChecker
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class PairingStartScreenViewModel(state: SavedStateHandle) : BaseViewModel() {

    /**
     * Set on every execution of navigateToDiscoveryCommand and never cleared, so
     * checkMissingPermissions always calls the setter from the latest execution.
     */
    private var _cachedSetter: ((Boolean) -> Unit)? = null
    private var fromSettings: String? = state.get<String>("fromSettings")

    /**
     * Written only by checkMissingPermissions from the PermissionChecker result; Compose observes
     * both flags.
     */
    var isFindNearByDevicesAccessPermanentlyDisabled: Boolean by mutableStateOf(false)
        private set
    var isGpsAccessPermanentlyDisabled: Boolean by mutableStateOf(false)
        private set

    suspend fun checkState() {
        runInUIThread {
            // Disabled first so the command cannot start a second chain while dialogs are open;
            // each branch below ends by setting it back to true.
            navigateToDiscoveryCommand.canExecute = false
        }
        checkBTState()
    }

    private suspend fun checkBTState() {
        if (!ServiceRepository.shared.systemStatusService.isBluetoothOn)
            NativeControlsHelper.shared.nativeAskDialog(
                null,
                PalmaApplication.appContext!!.getString(R.string.turn_on_bt),
                PalmaApplication.appContext!!.getString(R.string.txt_settings),
                PalmaApplication.appContext!!.getString(R.string.txt_close),
                R.style.AlertDialogTheme,
                { // no
                    // Declining leaves Bluetooth off; the command is re-enabled and no navigation
                    // happens.
                    navigateToDiscoveryCommand.canExecute = true
                }, { // yes
                    viewModelScope.launch {
                        NativeControlsHelper.shared.runIntent(Intent(Settings.ACTION_BLUETOOTH_SETTINGS)) {
                            runInUIThread {
                                // The state is read again after returning from the system settings
                                // screen, because the user may have left Bluetooth off there.
                                if (ServiceRepository.shared.systemStatusService.isBluetoothOn)
                                    checkGPS()
                                else
                                    navigateToDiscoveryCommand.canExecute = true
                            }
                        }
                    }
                })
        else
            checkGPS()
    }

    fun checkGPS() {

        // no need to check the GPS state on Android 12 and later

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            checkMissingPermissions()
            return
        }

        if (!ServiceRepository.shared.systemStatusService.isGPSOn) {
            NativeControlsHelper.shared.nativeAskDialog(
                PalmaApplication.appContext!!.getString(R.string.location_is_off),
                PalmaApplication.appContext!!.getString(R.string.location_is_required),
                PalmaApplication.appContext!!.getString(R.string.open_gps_settings),
                PalmaApplication.appContext!!.getString(R.string.txt_cancel),
                R.style.AlertDialogTheme,
                { // no
                    navigateToDiscoveryCommand.canExecute = true
                }, { // yes
                    viewModelScope.launch {
                        NativeControlsHelper.shared.runIntent(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) {
                            runInUIThread {
                                if (ServiceRepository.shared.systemStatusService.isGPSOn)
                                    checkMissingPermissions()
                                // This runs whether or not location was turned on, so the command
                                // is re-enabled even when the permission step is skipped.
                                navigateToDiscoveryCommand.canExecute = true
                            }
                        }
                    }
                }
            )
        } else {
            checkMissingPermissions()
        }
    }

    fun openAppSettings() {
        viewModelScope.launch {
            val appSettingsIntent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.zenvitra.palma")
            )

            NativeControlsHelper.shared.runIntent(appSettingsIntent)
        }
    }

    fun checkMissingPermissions() {

        val helper = PermissionChecker()
        // If get() returns null, the !! throws a NullPointerException before any permission is
        // checked.
        val activity = NativeControlsHelper.shared.activity.get()!! as Activity
        helper.checkDeniedPermissions(activity)

        isGpsAccessPermanentlyDisabled = helper.isGpsAccessPermanentlyDisabled
        isFindNearByDevicesAccessPermanentlyDisabled = helper.isBTAccessPermanentlyDisabled
        // Requesting permissions and navigating happen together here, so navigation does not wait
        // for the user's answer to the permission dialog.
        if (!helper.isGpsAccessPermanentlyDisabled && !helper.isBTAccessPermanentlyDisabled) {
            helper.checkGeneralPermissions(
                R.string.permissions_rationale,
                R.style.PermissionDialog,
                NativeControlsHelper.shared.activity.get()!! as Activity
            )
            navigateToDiscoveryCommand.canExecute = true
            runInUIThread {
                navHelper.navigateTo("Pairing_Discovery")
            }
        } else {
            navigateToDiscoveryCommand.canExecute = true
            val ret = _cachedSetter
            // For example, if GPS access was permanently denied, isGpsAccessPermanentlyDisabled
            // becomes true, no navigation happens, and the cached setter receives true.
            ret?.invoke(true)
        }
    }

    fun checkAndGoBack() {
        navigateBack()
    }

    /**
     * Starts enabled. Its parameter is the setter that checkMissingPermissions later calls with
     * true.
     */
    val navigateToDiscoveryCommand: CommandWithParameter<(Boolean) -> Unit> =
        CommandWithParameter(true, { setter: (Boolean) -> Unit ->
            _cachedSetter = setter
            viewModelScope.launch {
                // Monitoring is stopped before the checks begin, and nothing in this class
                // restarts it.
                ServiceRepository.shared.monitoringService.stopMonitoring()
                checkState()
            }
        })
}
