/*
 * Configures the Galvemex mobile SDK once per instance, handing it a new background handler
 * thread, a logger and a fitting-state configuration. configureSdk disposes of any earlier SDK
 * instance before it configures, and the configured flag blocks repeat calls until safeDisposeSdk
 * succeeds.
 */
package com.zenvitra.palma.common

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.requiredinterface.RequiredInterface

class SdkConfigurator(
    private val context: Context
) {

    /**
     * Cleared only when dispose finishes without throwing.
     */
    private var configured = false

    private var sdkThread: HandlerThread? = null

    fun configureSdk() {
        if (configured) {
            Log.d(LOG_TAG, "Ignoring request to configureSdk(), reason: already configured")
            return
        }

        val handler = createSdkHandler()
        safeDisposeSdk()

        val requiredInterface = RequiredInterface(
            context = context,
            handler = handler,
            logger = DefaultLogger(),
            fittingStateClientConfiguration = DefaultFittingStateClientConfiguration(context),
            allowRemoteFittingWhenNotPaired = false
        )
        GalvemexMobile.configure(requiredInterface)
        // Set only after configure returns, so if configure throws, the instance stays
        // unconfigured and a later call can retry.
        configured = true
        requiredInterface.logger.info(LOG_TAG, "SDK configured successfully")
    }

    fun safeDisposeSdk() {
        // Any exception from dispose is swallowed without a report, and configured then keeps its
        // value.
        try {
            GalvemexMobile.shared.dispose()
            configured = false
        } catch (_: Exception) {
        }
    }

    private fun createSdkHandler(): Handler {
        // The thread must be started before its looper is read. Each call starts a new thread
        // and quits the previous one.
        sdkThread?.quitSafely()
        val thread = HandlerThread("Sdk handler thread")
        thread.start()
        sdkThread = thread
        return Handler(thread.looper)
    }

    companion object {
        private const val LOG_TAG = "SdkConfigurator"
    }
}
