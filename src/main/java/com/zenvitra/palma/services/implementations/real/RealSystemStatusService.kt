/*
 * Reports app and device state to the rest of the app. Six lifecycle and call events are pushed
 * out as flows. Locale, GPS, Wi-Fi, Bluetooth and network status are read fresh from system
 * services on each property access. Each event has a private EventStateFlow that only its matching
 * NotifyObservers method fires, while observers get a read-only StateFlow view. Deactivation is
 * the one event with a side effect: it also stops the monitoring service.
 */
package com.zenvitra.palma.services.implementations.real

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import android.view.View
import androidx.activity.ComponentActivity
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

class RealSystemStatusService : BaseService(), SystemStatusService {
    /**
     * Observers collect the read-only view, and only this class can fire the event through the
     * private instance.
     */
    private val _onCallAcceptedOrStarted = EventStateFlow()
    override val onCallAcceptedOrStarted: StateFlow<Unit> = _onCallAcceptedOrStarted.asStateFlow()

    private val _onApplicationDeactivated = EventStateFlow()
    override val onApplicationDeactivated: StateFlow<Unit> = _onApplicationDeactivated.asStateFlow()

    private val _onWindowSizeChanged = EventStateFlow()
    override val onWindowSizeChanged: StateFlow<Unit> = _onWindowSizeChanged.asStateFlow()

    private val _onApplicationActivated = EventStateFlow()
    override val onApplicationActivated: StateFlow<Unit> = _onApplicationActivated.asStateFlow()

    private val _onCallEnded = EventStateFlow()
    override val onCallEnded: StateFlow<Unit> = _onCallEnded.asStateFlow()

    private val _onIncomingCallRinging = EventStateFlow()
    override val onIncomingCallRinging: StateFlow<Unit> = _onIncomingCallRinging.asStateFlow()

    /**
     * Computed from the default locale on every read, so a locale change applies without restart;
     * a right-to-left locale such as Arabic returns false.
     */
    override val isLeftToRight: Boolean
        get() {
            val locale = Locale.getDefault()
            val layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale)
            return layoutDirection == View.LAYOUT_DIRECTION_LTR
        }

    override fun onCallEndedNotifyObservers() {
        _onCallEnded.notifyObservers()
    }

    override fun onCallAcceptedOrStartedNotifyObservers() {
        _onCallAcceptedOrStarted.notifyObservers()
    }

    override fun onApplicationDeactivatedNotifyObservers() {
        _onApplicationDeactivated.notifyObservers()
        // Stop monitoring when the application is deactivated.
        CoroutineScope(Dispatchers.Main).launch {
            ServiceRepository.shared.monitoringService.stopMonitoring()
        }
    }

    override fun onApplicationActivatedNotifyObservers() {
        _onApplicationActivated.notifyObservers()
    }

    override fun onIncomingCallRingingNotifyObservers() {
        _onIncomingCallRinging.notifyObservers()
    }

    override val isGPSOn: Boolean
        get() {
            // Depends on the activity held by NativeControlsHelper; when none is held, context is
            // null and GPS is reported as off.
            val context = NativeControlsHelper.shared.activity.get() as ComponentActivity?
            val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

    override val isWiFiConnected: Boolean
        get() {
            val con = ServiceRepository.shared.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Only the Wi-Fi network is checked, so a device on mobile data alone reports false
            // here.
            val info: NetworkInfo? = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            return info != null && info.isConnected
        }

    override val isBluetoothOn: Boolean
        get() {
            val bluetoothManager = ServiceRepository.shared.appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            // A device with no Bluetooth adapter reports false instead of failing.
            return bluetoothManager.adapter != null && bluetoothManager.adapter.isEnabled
        }

    override val isInternetConnected: Boolean
        get() {
            // The safe cast and null checks count a missing manager or missing active network as
            // not connected; unlike isWiFiConnected, any network type counts.
            val connectivityManager = ServiceRepository.shared.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val activeNetwork = connectivityManager?.activeNetworkInfo
            return activeNetwork?.isConnected == true
        }
}
