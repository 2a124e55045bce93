package com.galvemex.mobilesdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galvemex.mobilesdk.requiredinterface.FittingStateClientConfiguration
import com.galvemex.mobilesdk.requiredinterface.OAuth2ClientCredentialsTokenConfiguration
import com.galvemex.mobilesdk.requiredinterface.RequiredInterface
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.discovery.DiscoveredDevice
import com.galvemex.mobilesdk.services.discovery.DiscoveryEvent
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Configures the SDK over the mobilecore stand-in, on the main looper or, as the app does, on a thread of its own. */
internal fun configureSdk(context: Context = RuntimeEnvironment.getApplication(), handler: Handler = Handler(Looper.getMainLooper())) {
    // the app's tests start the app, which configures the SDK and leaves it so in this JVM
    runCatching { GalvemexMobile.shared.dispose() }
    GalvemexMobile.configure(RequiredInterface(context, handler, NoFittingStateClient))
}

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done], as the SDK's and the stand-ins' threads answer. */
internal fun waitUntil(done: () -> Boolean) {
    for (attempt in 1..1000) {
        idle()
        if (done()) return
        Thread.sleep(10)
    }
}

/**
 * Discovers the simulated hearing aids and pairs them; returns the paired devices. The services are
 * held here, as the SDK holds them only weakly.
 */
internal fun discoverAndPair(): Set<PairedDevice> {
    val discovery = GalvemexMobile.shared.discoveryService
    val discovered = mutableListOf<DiscoveredDevice>()
    discovery.start({ if (it is DiscoveryEvent.DeviceDiscovered) discovered.add(it.device) }, null)
    waitUntil { discovered.size == 2 }
    discovery.stop(null)
    idle()
    val pairing = GalvemexMobile.shared.pairingService
    val paired = mutableListOf<AsyncResult<PairedDevice, *>>()
    pairing.start(discovered, { paired.add(it) }, null)
    waitUntil { paired.size == 2 }
    assertTrue(paired.toString(), paired.size == 2 && paired.all { it is AsyncResult.Success })
    return pairing.pairedDevices.value
}

private object NoFittingStateClient : FittingStateClientConfiguration {
    override val tokenConfiguration = object : OAuth2ClientCredentialsTokenConfiguration {
        override val tokenServerUrl = ""
        override val clientID = ""
        override val clientSecret = ""
        override val scopes = ""
        override val timeout = 0.0
    }
    override val fittingStateUrl = ""
    override val apiKey = ""
    override val totalTimeout = 0.0
    override val singleTimeout = 0.0
    override val pollingInterval = 0.0
}
