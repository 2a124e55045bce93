/*
 * Sets up process-wide state at startup. It stores the application context in a companion field,
 * which MainActivity reads with !!, and attaches an observer to ProcessLifecycleOwner. That
 * observer turns the whole process moving to the foreground or background into activated and
 * deactivated notifications on the system status service. These notifications are skipped until
 * ServiceRepository has been configured, which happens when the main activity builds its content.
 */
package com.zenvitra.palma

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.strictmode.Violation
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.zenvitra.palma.services.ServiceRepository

class PalmaApplication : Application() {

    companion object {
        /**
         * Null until onCreate runs; only this class can assign it.
         */
        var appContext: Context? = null
            private set
    }

    override fun onCreate() {
        super.onCreate()

        appContext = applicationContext
        // ProcessLifecycleOwner reports pause and resume for the app as a whole, so moving between
        // activities does not fire the observer.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ProcessLifecycleObserver())
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun onCreateThreadViolation(v: Violation) {
        Log.d("onCreate thread violation", v.message.toString())
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun onCreateVmViolation(v: Violation) {
        Log.d("onCreate vm violation", v.message.toString())
    }

    /**
     * Implementation of ProcessLifecycleObserver to signal activation and deactivation of the app
     * when the process goes to the background or foreground as a whole.
     */
    private class ProcessLifecycleObserver : DefaultLifecycleObserver {

        override fun onPause(owner: LifecycleOwner) {
            // The guard is needed because the first process pause or resume can arrive before
            // MainActivity has configured the repository.
            if( ServiceRepository.isInitialized ) {
                ServiceRepository.shared.systemStatusService.onApplicationDeactivatedNotifyObservers()
            }
            super.onPause(owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            if( ServiceRepository.isInitialized ) {
                ServiceRepository.shared.systemStatusService.onApplicationActivatedNotifyObservers()
            }
            super.onResume(owner)
        }
    }
}
