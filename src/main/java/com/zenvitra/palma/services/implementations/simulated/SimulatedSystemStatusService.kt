/*
 * Reports device conditions (layout direction, Bluetooth, internet, Wi-Fi and GPS) by querying
 * Android system services fresh on every property read, and relays call and app-lifecycle events
 * to observers. Each event has a private EventStateFlow that only its matching NotifyObservers
 * method pushes to; subscribers see it through a public StateFlow<Unit>. Deactivation also stops
 * monitoring on the main thread. Most checks read the application context from ServiceRepository,
 * while the GPS check uses the activity held by NativeControlsHelper.
 */
package com.zenvitra.palma.services.implementations.simulated

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import android.view.View
import com.zenvitra.palma.common.EventStateFlow
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.SystemStatusService
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SimulatedSystemStatusService : BaseService(), SystemStatusService {

    /**
     * Each private flow is paired with the public StateFlow below it, which exposes the same
     * object as read-only.
     */
    private val _onCallAcceptedOrStarted = EventStateFlow()
    override val onCallAcceptedOrStarted: StateFlow<Unit> =
        _onCallAcceptedOrStarted.asStateFlow() as StateFlow<Unit>
    private val _onIncomingCallRinging = EventStateFlow()
    override val onIncomingCallRinging: StateFlow<Unit> =
        _onIncomingCallRinging.asStateFlow() as StateFlow<Unit>
    private val _onApplicationDeactivated = EventStateFlow()
    override val onApplicationDeactivated: StateFlow<Unit> =
        _onApplicationDeactivated.asStateFlow() as StateFlow<Unit>
    private val _onWindowSizeChanged = EventStateFlow()
    override val onWindowSizeChanged: StateFlow<Unit> =
        _onWindowSizeChanged.asStateFlow()
    private val _onApplicationActivated = EventStateFlow()
    override val onApplicationActivated: StateFlow<Unit> =
        _onApplicationActivated.asStateFlow() as StateFlow<Unit>
    private val _onCallEnded = EventStateFlow()
    override val onCallEnded: StateFlow<Unit> =
        _onCallEnded.asStateFlow() as StateFlow<Unit>

    override val isLeftToRight: Boolean
        get() {
            // Follows the current default locale on every read, so a right-to-left locale such as
            // Arabic gives false.
            return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR
        }

    override fun onCallEndedNotifyObservers() {
        _onCallEnded.notifyObservers()
    }

    override fun onCallAcceptedOrStartedNotifyObservers() {
        _onCallAcceptedOrStarted.notifyObservers()
    }

    override fun onIncomingCallRingingNotifyObservers() {
        _onIncomingCallRinging.notifyObservers()
    }

    override fun onApplicationDeactivatedNotifyObservers() {
        _onApplicationDeactivated.notifyObservers()
        // Starts a fresh coroutine on the main dispatcher without keeping a handle, so stopping
        // monitoring happens asynchronously and may finish after this method returns.
        CoroutineScope(Dispatchers.Main).launch {
            ServiceRepository.shared.monitoringService.stopMonitoring()
        }
    }

    override fun onApplicationActivatedNotifyObservers() {
        _onApplicationActivated.notifyObservers()
    }

    override val isBluetoothOn: Boolean
        get() {
            // The adapter is null on devices without Bluetooth, which yields false instead of a
            // crash.
            val bluetoothManager =
                ServiceRepository.shared.appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val bluetoothAdapter = bluetoothManager.adapter
            return bluetoothAdapter != null && bluetoothAdapter.isEnabled()
        }

    override val isInternetConnected: Boolean
        get() {
            // Stays false when the connectivity service is missing, no network is active, or the
            // active network is not connected.
            var result = false
            val connectivityManager =
                ServiceRepository.shared.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

            connectivityManager?.run {
                connectivityManager.activeNetworkInfo?.run {
                    if (this.isConnected) {
                        result = true
                    }
                }
            }

            return result
        }

    override val isWiFiConnected: Boolean
        get() {
            val cm =
                ServiceRepository.shared.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Asks for the Wi-Fi network specifically rather than the active one, so this can be
            // true while another network carries traffic.
            val activeNetwork: NetworkInfo? = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            return activeNetwork != null && activeNetwork.isConnected
        }

    override val isGPSOn: Boolean
        get() {
            // When no activity is held, the nullable cast gives null and the check returns false.
            val activity = NativeControlsHelper.shared.activity.get()
            val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
        }
}
